/*
 * Robolectric tests of the Home screen talking to DownController, built on HomeScreen's fields and
 * helpers. Each test prepares the phone, starts MainActivity and then checks two things: the
 * frames in down.received, as hex strings, and the resulting screen text, dialogs and toasts. A
 * count of received frames taken before an action marks where that action's traffic starts for
 * sentSince.
 */
package com.lanrolix.carble.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolix.carble.Phone;
import com.lanrolix.carble.R;
import com.lanrolix.carble.activity.MainActivity;
import com.lanrolix.carble.base.BaseDialogFragment;
import com.lanrolix.carble.device.DownController;
import com.lanrolix.carble.dialog.MenuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends HomeScreen {

    @Test
    public void connectsToDownAndReadsIt() {
        // The expected list is the full traffic in order, so any extra or reordered frame fails. A
        // green SRC_ATOP filter on the state icon is what this test treats as connected.
        open(5, 12);
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(R.id.iv_state)).getColorFilter());
        assertEquals(Arrays.asList("02d6d6ae", "025d5dbc", "02000507",
                "02d1d1a4", "02d2d2a6", "02d3d3a8", "02d4d4aa", "02d5d5ac"), down.received);
    }

    @Test
    public void gpsOffAsksForLocationSettingsAndDoesNotScan() {
        // GPS is turned off before DownController and the activity are created.
        app = Phone.ready(false);
        down = new DownController(app);
        activity = Robolectric.setupActivity(MainActivity.class);
        Phone.idle(1000);
        Phone.agree(activity);
        AlertDialog prompt = null;
        // Keeps the last AlertDialog among all dialogs shown, so an earlier dialog is not mistaken
        // for the location prompt.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            prompt = dialog instanceof AlertDialog ? (AlertDialog) dialog : prompt;
        }
        // Confirming the prompt must open the system location settings, and with GPS off nothing
        // may reach the controller.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(100);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(down.received.isEmpty());
    }

    @Test
    public void tapOnConnectionTextScansAgainAfterScanStopped() {
        app = Phone.ready(true);
        activity = Robolectric.setupActivity(MainActivity.class);
        // Thirteen seconds pass with no controller present, so the first scan is over before
        // DownController appears.
        Phone.idle(13000);
        down = new DownController(app);
        // Tapping the connection text must start a new scan that reaches the controller, as the
        // first received frame shows.
        activity.findViewById(R.id.tv_connect_text).performClick();
        Phone.idle(5000);
        assertEquals("02d6d6ae", down.received.get(0));
    }

    @Test
    public void notificationsChangeHomeData() {
        open(12, 34);
        assertEquals("ON 3", text(R.id.tv_start_value));
        // Three notifications are pushed before a single idle, so the assertions see their
        // combined effect.
        down.notifyApp(0x06, 3, 150, 10, 20, 30, 40);
        down.notifyApp(0x84, 0x01, 0x00, 0x00, 0x04, 0x89);
        down.notifyApp(0x85, 2, 11, 12, 13, 14, 0xb9);
        Phone.idle(100);
        // The tyre views are listed left front, left rear, right rear, right front, to line up
        // with the expected 10, 20, 30, 40.
        assertEquals(Arrays.asList("3", "150", "10", "20", "30", "40", "OFF", "OFF"), Arrays.asList(text(R.id.tv_gear),
                text(R.id.tv_total_psi), text(R.id.tv_left_front_psi), text(R.id.tv_left_after_psi),
                text(R.id.tv_right_after_psi), text(R.id.tv_right_front_psi), text(R.id.tv_start_value), text(R.id.tv_end_value)));
        // Besides the text, the start-up value is recoloured to color10.
        assertEquals(activity.getColor(R.color.color10), ((TextView) activity.findViewById(R.id.tv_start_value)).getCurrentTextColor());

        // 档位表：菜单 -> 档位设置
        activity.findViewById(R.id.bt_menu).performLongClick();
        Phone.idle(500);
        tapRow(shown(MenuDialog.class), 0);
        // Child 1 is the second visible row of the gear list. Its cells are read left front, left
        // rear, right front, right rear, an order unlike the Home check above.
        View row = ((RecyclerView) dialog("gearListDialog").rootView.findViewById(R.id.rv_listview)).getChildAt(1);
        assertEquals("11 12 14 13", ((TextView) row.findViewById(R.id.tv_left_front)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_left_after)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_right_front)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_right_after)).getText());
    }

    @Test
    public void noPasswordSetsOneThenLogsInAndRemembersIt() {
        open(0, 0);
        // With no password set, the set-password dialog comes first and cannot be cancelled.
        BaseDialogFragment set = dialog("pwdDialog");
        assertFalse(set.isCancelable());
        int sent = down.received.size();
        // Entering the same four digits twice sends exactly one frame and closes the dialog, after
        // which login is asked for.
        enter(set, "0512", "0512");
        assertEquals(Arrays.asList("8506050c050cad"), sentSince(sent));
        assertNull(dialog("pwdDialog"));

        BaseDialogFragment login = dialog("loginDialog");
        // A wrong password only shows a toast, and the dialog stays open for the next try.
        enter(login, "1111");
        assertEquals(activity.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        enter(login, "0512");
        assertEquals("85061234050ce2", down.received.get(down.received.size() - 1));
        assertNull(dialog("loginDialog"));

        // 再次打开：从控制器读回密码并自动登录
        controller.pause().stop().destroy();
        Phone.idle(100);
        // The count marks where the second session's traffic begins.
        sent = down.received.size();
        // A fresh activity must log in by itself: no login dialog appears, and the same login
        // frame is sent again.
        launch();
        assertNull(dialog("loginDialog"));
        assertTrue(sentSince(sent).contains("85061234050ce2"));
    }

    @Test
    public void setPasswordChecksEntriesAndKeepsWholeBytes() {
        open(0, 0);
        int sent = down.received.size();
        // Neither a two-digit entry nor a mismatched pair sends anything; the mismatch shows the
        // no-match toast.
        enter(dialog("pwdDialog"), "12", "12");
        enter(dialog("pwdDialog"), "1234", "1243");
        assertEquals(activity.getString(R.string.password_no_match), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, down.received.size());
        // 校验和超过0xff时取低字节，仍是两位
        enter(dialog("pwdDialog"), "3030", "3030");
        assertEquals(Arrays.asList("85061e1e1e1e03"), sentSince(sent));
    }

    @Test
    public void loginLinksOpenSetPassword() {
        open(30, 30);
        // Both links open the set-password dialog, and its tv_login link returns to login, so each
        // pass ends where it began.
        for (int link : new int[]{R.id.tv_forget_pwd, R.id.tv_reset_pwd}) {
            dialog("loginDialog").rootView.findViewById(link).performClick();
            Phone.idle(100);
            assertNotNull(dialog("pwdDialog"));
            dialog("pwdDialog").rootView.findViewById(R.id.tv_login).performClick();
            Phone.idle(100);
        }
        // Login still succeeds after both round trips.
        enter(dialog("loginDialog"), "3030");
        assertNull(dialog("loginDialog"));
    }
}
