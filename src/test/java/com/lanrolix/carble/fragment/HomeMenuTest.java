/*
 * Drives the menu that a long press on the home screen's menu button opens, and the dialogs it
 * leads to, checking the frames the DownController records and the values shown. menuRow, choose
 * and field chain the steps: open the menu and pick a row, answer the NormalDialog with its on or
 * off button, and read the GearSettingDialog's pressure fields. Each frame check takes
 * down.received.size() just before the step whose frames it wants. Dialogs are found either by tag
 * with dialog or by class with shown, both among the home fragment's child fragments.
 */
package com.lanrolix.carble.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanrolix.carble.Phone;
import com.lanrolix.carble.R;
import com.lanrolix.carble.dialog.GearListDialog;
import com.lanrolix.carble.dialog.GearSettingDialog;
import com.lanrolix.carble.dialog.LowOnSettingDialog;
import com.lanrolix.carble.dialog.MenuDialog;
import com.lanrolix.carble.dialog.NormalDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest extends HomeScreen {

    /**
     * Long press, 500 ms idle, then a row of the MenuDialog. As the tests below use them, row 0
     * leads to the gear list, 1 to a second gear list, 2 to the low ride dialog and 3 to the
     * settings tab.
     */
    private void menuRow(int row) {
        activity.findViewById(R.id.bt_menu).performLongClick();
        Phone.idle(500);
        tapRow(shown(MenuDialog.class), row);
    }

    /** Open (bt_on) or close (bt_off) in the NormalDialog that is showing. */
    private void choose(boolean open) {
        // shown gives null when no NormalDialog is showing, so this throws NullPointerException if
        // the previous step opened none.
        shown(NormalDialog.class).rootView.findViewById(open ? R.id.bt_on : R.id.bt_off).performClick();
        Phone.idle(1000);
    }

    private EditText field(int id) {
        return shown(GearSettingDialog.class).rootView.findViewById(id);
    }

    @Test
    public void longPressVibratesAndOpensTheMenu() {
        open(12, 34);
        activity.findViewById(R.id.bt_menu).performLongClick();
        Phone.idle(500);
        // Robolectric's vibrator shadow reports the duration of the last vibration, here 80 ms.
        assertEquals(80, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        RecyclerView rows = shown(MenuDialog.class).rootView.findViewById(R.id.rv_listview);
        // Four rows; getChildAt(3) is the fourth row on screen.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.setting_oter_title),
                ((TextView) rows.getChildAt(3).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void openGearIsCalibratedWithTheEnteredPressures() {
        open(12, 34);
        // down.gears[3] and the notification carry the same four values, 190, 20, 30, 40.
        down.gears[3] = new int[]{190, 20, 30, 40};
        down.notifyApp(0x85, 3, 190, 20, 30, 40, 0x06);
        Phone.idle(100);
        menuRow(0);
        // Row 2 of the gear list is gear 3, as tv_gear reads in the rotation test.
        tapRow(dialog("gearListDialog"), 2);
        choose(true);
        // The left front field shows 180, not the notified 190. 180 is also the highest value the
        // field keeps in the next test.
        assertEquals(Arrays.asList("180", "20", "30", "40"), Arrays.asList(field(R.id.et_left_front_psi).getText().toString(),
                field(R.id.et_left_after_psi).getText().toString(), field(R.id.et_right_after_psi).getText().toString(),
                field(R.id.et_right_front_psi).getText().toString()));
        field(R.id.et_left_front_psi).setText("100");
        shown(GearSettingDialog.class).rootView.findViewById(R.id.bt_confirm).performClick();
        Phone.idle(500);
        // Confirming opened a NormalDialog; the choose below answers it.
        int sent = down.received.size();
        choose(true);
        // The first frame carries 03, then the pressures in hex (0x64 = 100 as entered, 0x14,
        // 0x1e, 0x28 = 20, 30, 40), then the checksum 326 mod 256 = 0x46. The second is the same
        // frame the quick gear key sends for gear 3.
        assertEquals(Arrays.asList("850364141e2846", "02d3d3a8"), sentSince(sent));
        RecyclerView rows = dialog("gearListDialog").rootView.findViewById(R.id.rv_listview);
        // The list row for gear 3 now shows the entered 100.
        assertEquals("100", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_left_front)).getText().toString());
    }

    @Test
    public void gearSettingConfirmsThreeWaysAndFiltersInput() {
        open(12, 34);
        menuRow(0);
        tapRow(dialog("gearListDialog"), 0);
        choose(true);
        EditText leftFront = field(R.id.et_left_front_psi);
        // 输入框为空时不提交，dialog保持打开
        leftFront.setText("");
        shown(GearSettingDialog.class).rootView.findViewById(R.id.bt_confirm).performClick();
        Phone.idle(500);
        // With the left front field empty, confirm opened no NormalDialog.
        assertNull(shown(NormalDialog.class));
        assertNotNull(shown(GearSettingDialog.class));
        // setText leaves the field empty for 181 and for 0000, but keeps 180.
        leftFront.setText("181");
        assertEquals("", leftFront.getText().toString());
        leftFront.setText("0000");
        assertEquals("", leftFront.getText().toString());
        leftFront.setText("180");
        assertEquals("180", leftFront.getText().toString());

        // The second way to confirm: tapping rl_view_layout opens the NormalDialog as bt_confirm
        // does.
        shown(GearSettingDialog.class).rootView.findViewById(R.id.rl_view_layout).performClick();
        Phone.idle(500);
        assertNotNull(shown(NormalDialog.class));
        // bt_off closes the NormalDialog. Row 0 is then reopened for the third way.
        shown(NormalDialog.class).rootView.findViewById(R.id.bt_off).performClick();
        Phone.idle(500);
        assertNull(shown(NormalDialog.class));
        tapRow(dialog("gearListDialog"), 0);
        choose(true);
        // The third way: the keyboard's done action on the right rear field.
        field(R.id.et_right_after_psi).onEditorAction(EditorInfo.IME_ACTION_DONE);
        Phone.idle(500);
        assertNotNull(shown(NormalDialog.class));
    }

    @Test
    public void gearDialogsComeBackAfterRotation() {
        open(12, 34);
        menuRow(0);
        tapRow(dialog("gearListDialog"), 2);
        choose(true);
        // recreate rebuilds the activity as a rotation does. activity must be reassigned, since
        // the old instance is destroyed.
        controller.recreate();
        activity = controller.get();
        Phone.idle(500);
        RecyclerView rows = shown(GearListDialog.class).rootView.findViewById(R.id.rv_listview);
        // The restored gear list has five rows.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("3", ((TextView) shown(GearSettingDialog.class).rootView.findViewById(R.id.tv_gear)).getText().toString());
        // No assert follows: confirming the restored dialog must simply not throw.
        shown(GearSettingDialog.class).rootView.findViewById(R.id.bt_confirm).performClick();
    }

    @Test
    public void closedGearSetsItsBitInSettingsByte3() {
        open(12, 34);
        menuRow(0);
        tapRow(dialog("gearListDialog"), 4);
        int sent = down.received.size();
        choose(false);
        // Closing row 4 puts 0x20 in the settings frame (checksum 0x04 + 0x06 + 0x20 = 0x2a). The
        // frame is followed by 025d5dbc, as are the other settings frames in this class.
        assertEquals(Arrays.asList("04060020002a", "025d5dbc"), sentSince(sent));
        tapRow(dialog("gearListDialog"), 1);
        sent = down.received.size();
        choose(false);
        // Row 1 adds 0x04 while 0x20 stays, so the closed flags build up in one byte: 0x20 | 0x04
        // = 0x24, with checksum 0x2e.
        assertEquals(Arrays.asList("04060024002e", "025d5dbc"), sentSince(sent));
    }

    @Test
    public void ignitionGearGoesToSettingsByte1() {
        open(12, 34);
        menuRow(1);
        tapRow(shown(GearListDialog.class), 3);
        int sent = down.received.size();
        choose(true);
        // Turning on row 3 sends 04080000000c (checksum 0x04 + 0x08 = 0x0c), and the label reads
        // ON 4.
        assertEquals(Arrays.asList("04080000000c", "025d5dbc"), sentSince(sent));
        assertEquals("ON 4", text(R.id.tv_start_value));
        menuRow(1);
        tapRow(shown(GearListDialog.class), 3);
        choose(false);
        assertEquals("OFF", text(R.id.tv_start_value));
    }

    @Test
    public void lowRideAndStallLowRide() {
        open(12, 34);
        menuRow(2);
        shown(LowOnSettingDialog.class).rootView.findViewById(R.id.rl_lowon).performClick();
        Phone.idle(500);
        int sent = down.received.size();
        choose(true);
        // Low ride on sends a single frame, without the 025d5dbc that follows the settings frames.
        assertEquals(Arrays.asList("02131328"), sentSince(sent));

        menuRow(2);
        shown(LowOnSettingDialog.class).rootView.findViewById(R.id.rl_shut_lowon).performClick();
        Phone.idle(500);
        sent = down.received.size();
        choose(false);
        // Turning off the stall setting sends a settings frame with 0x04 in its fifth byte, then
        // 025d5dbc.
        assertEquals(Arrays.asList("04060000040e", "025d5dbc"), sentSince(sent));
        assertEquals("OFF", text(R.id.tv_end_value));
    }

    @Test
    public void otherSettingsOpensTheSettingsTab() {
        open(12, 34);
        menuRow(3);
        // Menu row 3 selects tab 1 of the main tab layout.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tl_tab)).getSelectedTabPosition());
    }
}
