/*
 * Process-wide singleton that remembers the most recently resumed activity. register installs
 * lifecycle callbacks on the application. After that, each resume replaces the stored reference,
 * and the other callbacks do nothing.
 */
package com.lanrolix.carble.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记录当前显示的Activity
 */
public class MyActivityManager {

    private static final MyActivityManager sInstance = new MyActivityManager();

    /**
     * Held weakly so a remembered activity can still be garbage-collected. It stays null until
     * register has run and some activity has resumed.
     */
    private WeakReference<Activity> currentActivity;

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    /**
     * Each call adds another set of callbacks, and activities resumed before the first call are
     * not recorded.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A fresh reference on every resume keeps it pointing at the foreground activity.
                // Pausing or destroying an activity does not clear it.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
