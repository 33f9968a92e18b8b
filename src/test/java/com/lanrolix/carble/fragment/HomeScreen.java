/*
 * Base for the home and settings tests: it holds the app, the DownController, the activity and its
 * controller, and offers helpers that act on the screen as a user would. open must run before any
 * helper that reads down, since only open creates it; launch alone starts the activity
 * unconnected. The dialog helpers search the child fragments of the activity's first fragment,
 * which home casts to HomeFragment. Frame checks pair a count of down.received taken before an
 * action with sentSince after it.
 */
package com.lanrolix.carble.fragment;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolix.carble.Phone;
import com.lanrolix.carble.R;
import com.lanrolix.carble.activity.MainActivity;
import com.lanrolix.carble.base.BaseDialogFragment;
import com.lanrolix.carble.device.DownController;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The Home screen as a user sees it, with the DOWN stand-in in reach, for the Home tests.
 */
public abstract class HomeScreen {
    Application app;
    DownController down;
    MainActivity activity;
    ActivityController<MainActivity> controller;

    protected void open(int... password) {
        app = Phone.ready(true);
        down = new DownController(app);
        down.password = password;
        launch();
    }

    protected void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Phone.agree(activity);
        Phone.idle(5000);
    }

    protected HomeFragment home() {
        // Assumes the home fragment is the first in the activity's fragment manager; anything else
        // there fails the cast.
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    protected BaseDialogFragment dialog(String tag) {
        Fragment fragment = home().getChildFragmentManager().findFragmentByTag(tag);
        // Gives null both when no fragment has that tag and when one is no longer added, so tests
        // can assert that a dialog has closed.
        return fragment instanceof BaseDialogFragment && fragment.isAdded() ? (BaseDialogFragment) fragment : null;
    }

    /** The dialog of that class that is showing now. */
    protected <T extends BaseDialogFragment> T shown(Class<T> type) {
        // Keeps the last added match, so when two dialogs of the class are attached, the later one
        // in the fragment list wins. Gives null when none is.
        T found = null;
        for (Fragment fragment : home().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    /** Taps a row of a dialog's list. */
    protected static void tapRow(BaseDialogFragment dialog, int position) {
        RecyclerView list = dialog.rootView.findViewById(R.id.rv_listview);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and then
        // this throws NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Phone.idle(500);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void enter(BaseDialogFragment dialog, String... texts) {
        // Takes at most two texts: the first goes to et_pass and the second to et_sure_pass. A
        // third would overrun ids and throw ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.et_pass, R.id.et_sure_pass};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) dialog.rootView.findViewById(ids[i])).setText(texts[i]);
        }
        dialog.rootView.findViewById(R.id.bt_confirm).performClick();
        Phone.idle(1000);
    }

    /** Frames the controller received since the given count. */
    protected List<String> sentSince(int from) {
        // Returns a copy, since subList is a view of down.received that later frames would change.
        return new ArrayList<>(down.received.subList(from, down.received.size()));
    }

    /** A finger on the middle of the view, through the activity. */
    protected void touch(View view, int action, long downTime, long eventTime) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Aims at the middle of the view in window coordinates: a 200 x 80 view at (100, 40) gets
        // (200, 80). The event is dispatched from the activity down, so parent views see it before
        // the key does.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        activity.dispatchTouchEvent(event);
        // The event is recycled after dispatch, so nothing may keep a reference to it.
        event.recycle();
    }

    /** Taps the up (rl_shang_layout) or down (rl_xia_layout) half of a key. */
    protected void tapKey(int key, int half) {
        View view = activity.findViewById(key).findViewById(half);
        long time = SystemClock.uptimeMillis();
        // A 50 ms press followed by a 600 ms idle: the tap the key tests expect to send exactly
        // one frame.
        touch(view, MotionEvent.ACTION_DOWN, time, time);
        touch(view, MotionEvent.ACTION_UP, time, time + 50);
        Phone.idle(600);
    }
}
