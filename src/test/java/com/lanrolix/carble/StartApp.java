/*
 * Runs the whole app end to end under Robolectric with native graphics. Phone.ready first sets
 * permissions, Bluetooth and GPS, and only then are DownController and MainActivity created.
 * Consent and login go through as taps on real views. Idle waits on the main looper let the app's
 * delayed work run, after which the Home values are printed and screenshots of two tabs are saved.
 */
package com.lanrolix.carble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.lanrolix.carble.activity.MainActivity;
import com.lanrolix.carble.base.BaseDialogFragment;
import com.lanrolix.carble.device.DownController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: with the DOWN stand-in in reach, opens the app as a user would, logs
 * in, prints the Home screen and writes screenshots of Home and Settings to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // 用户：打开蓝牙和GPS、允许定位；控制器DOWN已设密码1234
        DownController down = new DownController(Phone.ready(true));
        // The password is held as two two-digit numbers, which form the four digits typed at login
        // below.
        down.password = new int[]{12, 34};
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Phone.agree(activity);
        // Five seconds of looper time let the app's queued work run, so the login dialog exists by
        // the lookup below.
        Phone.idle(5000);
        // 用户输入密码登录
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        // The login dialog is a child of the first fragment, found by tag. If it was not shown,
        // the lookup returns null and the cast chain fails with a NullPointerException.
        View login = ((BaseDialogFragment) home.getChildFragmentManager().findFragmentByTag("loginDialog")).rootView;
        ((EditText) login.findViewById(R.id.et_pass)).setText("1234");
        login.findViewById(R.id.bt_confirm).performClick();
        Phone.idle(1000);
        // What the controller received is printed for the reader, not asserted.
        System.out.println("DOWN received: " + down.received);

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
        // Selecting tab 1 switches to Settings, and the idle lets the page settle before capture.
        Phone.idle(1000);
        screenshot(activity, "settings");
    }

    private static String text(MainActivity activity, int id) {
        // Assumes the id names a TextView in the activity's current hierarchy.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void screenshot(MainActivity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's last laid-out size, and createBitmap throws if either
        // side is 0. Real pixels depend on the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // mkdirs returns false when the folder already exists; only the file write below has to
        // succeed.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        // try-with-resources closes the stream even if compress fails. The quality value of 100
        // has no effect for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is relative, so the file lands under the directory the test runner starts in.
        System.out.println("Screenshot: " + file.getPath());
    }
}
