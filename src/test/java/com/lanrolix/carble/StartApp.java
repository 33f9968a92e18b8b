package com.lanrolix.carble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lanrolix.carble.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: opens the app as a user would, prints the Home screen and writes
 * screenshots of Home and Settings to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();

        System.out.println("Home: connection " + text(activity, R.id.tv_connect_text)
                + ", total " + text(activity, R.id.tv_total_psi)
                + ", gear " + text(activity, R.id.tv_gear)
                + ", start-up " + text(activity, R.id.tv_start_value)
                + ", stall " + text(activity, R.id.tv_end_value));
        System.out.println("Home: LF " + text(activity, R.id.tv_left_front_psi)
                + ", RF " + text(activity, R.id.tv_right_front_psi)
                + ", LR " + text(activity, R.id.tv_left_after_psi)
                + ", RR " + text(activity, R.id.tv_right_after_psi));
        screenshot(activity, "home");

        ((TabLayout) activity.findViewById(R.id.tl_tab)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        screenshot(activity, "settings");
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void screenshot(MainActivity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
