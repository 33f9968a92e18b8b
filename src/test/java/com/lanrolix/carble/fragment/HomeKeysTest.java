/*
 * Checks the home screen's wheel keys through real touch events, reading back the shown values,
 * the highlight images and the frames the DownController records. Most tests first connect with
 * open(12, 34), then note how many frames down.received already holds before pressing a key half.
 * Key halves are found inside a wheel button by the UP and DOWN ids, and touches go through the
 * activity as a finger's would. The cases are a single tap, a held press, a cancelled gesture, the
 * frame of each of the twelve key halves, the 0 to 200 limits, the prompt with nothing connected,
 * quick gear mode through the menu button, and unlocking by tapping it twice.
 */
package com.lanrolix.carble.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrolix.carble.Phone;
import com.lanrolix.carble.R;
import com.lanrolix.carble.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeKeysTest extends HomeScreen {
    /**
     * Ids of the up and down halves inside each wheel key layout. They are looked up under a key's
     * own view, so the same two ids serve all six keys.
     */
    static final int UP = R.id.rl_shang_layout;
    static final int DOWN = R.id.rl_xia_layout;

    @Test
    public void frontKeyRaisesBothFrontValuesAndSendsItsCommand() {
        open(12, 34);
        // Frames already received, so that sentSince returns only what this press sends.
        int sent = down.received.size();
        View up = activity.findViewById(R.id.bt_front_wheel).findViewById(UP);
        long time = SystemClock.uptimeMillis();
        // Between ACTION_DOWN and ACTION_UP the front key lights both front wheel images. After
        // release and a 600 ms idle, the left one is hidden again.
        touch(up, MotionEvent.ACTION_DOWN, time, time);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_left_front_hig).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_right_f_wheel).getVisibility());
        touch(up, MotionEvent.ACTION_UP, time, time + 50);
        // Right after release, the left front value view has an animation attached.
        assertNotNull(activity.findViewById(R.id.tv_left_front_psi).getAnimation());
        Phone.idle(600);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_left_front_hig).getVisibility());
        assertEquals(Arrays.asList("61", "64", "61"), Arrays.asList(text(R.id.tv_left_front_psi),
                text(R.id.tv_right_front_psi), text(R.id.tv_left_after_psi)));
        // Exactly one frame for the tap. Its last byte is the low byte of the sum of the others,
        // 0x02 + 0x06 + 0x06 = 0x0e, as in each frame these tests expect.
        assertEquals(Collections.singletonList("0206060e"), sentSince(sent));
    }

    @Test
    public void longHoldRepeats() {
        open(12, 34);
        int sent = down.received.size();
        // The left front key's down half. The same view receives every event of both gestures
        // below.
        View key = activity.findViewById(R.id.bt_left_front_wheel).findViewById(DOWN);
        long time = SystemClock.uptimeMillis();
        // All events share downTime time and only eventTime moves. That makes this one gesture
        // held for 600 ms, with moves at 200, 400 and 500 ms.
        touch(key, MotionEvent.ACTION_DOWN, time, time);
        touch(key, MotionEvent.ACTION_MOVE, time, time + 200);
        touch(key, MotionEvent.ACTION_MOVE, time, time + 400);
        touch(key, MotionEvent.ACTION_MOVE, time, time + 500);
        touch(key, MotionEvent.ACTION_UP, time, time + 600);
        Phone.idle(600);
        assertEquals("58", text(R.id.tv_left_front_psi));
        // The held press yields the same frame twice, where a 50 ms tap yields it once.
        assertEquals(Arrays.asList("020b0b18", "020b0b18"), sentSince(sent));

        // 父视图取消手势：高亮收起，下一次点按仍只走一步
        sent = down.received.size();
        time = SystemClock.uptimeMillis();
        touch(key, MotionEvent.ACTION_DOWN, time, time);
        touch(key, MotionEvent.ACTION_MOVE, time, time + 400);
        // ACTION_CANCEL ends the gesture without a release, yet the highlight must still be
        // hidden.
        touch(key, MotionEvent.ACTION_CANCEL, time, time + 500);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_left_front_hig).getVisibility());
        // The two frames counted from sent cover the cancelled press and this tap together.
        tapKey(R.id.bt_left_front_wheel, DOWN);
        assertEquals("56", text(R.id.tv_left_front_psi));
        assertEquals(Arrays.asList("020b0b18", "020b0b18"), sentSince(sent));
    }

    @Test
    public void eachKeySendsItsCommand() {
        open(12, 34);
        // Each row holds a key id, a half id, and the one frame a tap on that half must send.
        Object[][] keys = {
                {R.id.bt_front_wheel, UP, "0206060e"}, {R.id.bt_front_wheel, DOWN, "02070710"},
                {R.id.bt_after_wheel, UP, "020c0c1a"}, {R.id.bt_after_wheel, DOWN, "020d0d1c"},
                {R.id.bt_left_front_wheel, UP, "020a0a16"}, {R.id.bt_left_front_wheel, DOWN, "020b0b18"},
                {R.id.bt_left_after_wheel, UP, "02101022"}, {R.id.bt_left_after_wheel, DOWN, "02111124"},
                {R.id.bt_right_front_wheel, UP, "02080812"}, {R.id.bt_right_front_wheel, DOWN, "02090914"},
                {R.id.bt_right_after_wheel, UP, "020e0e1e"}, {R.id.bt_right_after_wheel, DOWN, "020f0f20"}};
        for (Object[] key : keys) {
            int sent = down.received.size();
            // The array entries are Object, hence the Integer casts, which unbox to tapKey's int
            // arguments.
            tapKey((Integer) key[0], (Integer) key[1]);
            assertEquals(Collections.singletonList(key[2]), sentSince(sent));
        }
    }

    @Test
    public void valuesStayInsideZeroTo200() {
        open(12, 34);
        // A notification that sets the shown values. The assert below reads left front at 200 and
        // right front at 0 after it.
        down.notifyApp(0x06, 2, 120, 200, 61, 62, 0);
        Phone.idle(100);
        int sent = down.received.size();
        // With left front at 200 and right front at 0, each of these three taps pushes a value
        // past a limit. The next assert expects no frame from any of them.
        tapKey(R.id.bt_front_wheel, UP);
        tapKey(R.id.bt_front_wheel, DOWN);
        tapKey(R.id.bt_right_front_wheel, DOWN);
        assertEquals(sent, down.received.size());
        assertEquals(Arrays.asList("200", "0"), Arrays.asList(text(R.id.tv_left_front_psi), text(R.id.tv_right_front_psi)));
        // Left front down moves away from the limit, so it works: 200 becomes 199.
        tapKey(R.id.bt_left_front_wheel, DOWN);
        assertEquals("199", text(R.id.tv_left_front_psi));
    }

    @Test
    public void keysWithoutConnectionOnlyAskToConnect() {
        // There is no open() here, so no DownController is made and down stays null in this test.
        Phone.ready(true);
        activity = Robolectric.setupActivity(MainActivity.class);
        tapKey(R.id.bt_front_wheel, UP);
        assertEquals(activity.getString(R.string.prompt_ble_connect), ShadowToast.getTextOfLatestToast());
        // The value stays at 0 because the key only shows the prompt.
        assertEquals("0", text(R.id.tv_left_front_psi));
    }

    @Test
    public void quickGearKeysSendTheirGearAndLeaveTheMode() {
        open(12, 34);
        View menu = activity.findViewById(R.id.bt_menu);
        // Each row is a key, a half and the gear number it must send. The menu row's half (0) is
        // unused; that row is handled by a second menu click instead.
        int[][] gears = {{R.id.bt_front_wheel, UP, 1}, {R.id.bt_front_wheel, DOWN, 2}, {R.id.bt_menu, 0, 3},
                {R.id.bt_after_wheel, UP, 4}, {R.id.bt_after_wheel, DOWN, 5}};
        for (int[] gear : gears) {
            // One menu click followed by a 400 ms idle enters quick gear mode. The menu then shows
            // 3, and the rear key's down half shows 5.
            menu.performClick();
            Phone.idle(400);
            assertEquals("3", text(R.id.bt_menu));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_after_wheel).findViewById(R.id.tv_xia).getVisibility());
            assertEquals("5", ((TextView) activity.findViewById(R.id.bt_after_wheel).findViewById(R.id.tv_xia)).getText().toString());
            int sent = down.received.size();
            if (gear[0] == R.id.bt_menu) {
                menu.performClick();
                // A second click on the menu picks gear 3, with a longer idle before the frames
                // are read.
                Phone.idle(1000);
            } else {
                tapKey(gear[0], gear[1]);
            }
            int g = gear[2];
            // Both frames are built from the gear, each ending in its checksum. For g = 1 they are
            // 0218011b (0x1a + 1) and 02d1d1a4 (0xa2 + 2, the low byte of 0x02 + 0xd1 + 0xd1).
            assertEquals(Arrays.asList(String.format("02180%d%02x", g, 0x1a + g), String.format("02d%dd%d%02x", g, g, 0xa2 + 2 * g)),
                    sentSince(sent));
            // Sending a gear leaves the mode, so the menu label is empty again.
            assertEquals("", text(R.id.bt_menu));
        }
        // 单轮按键只退出快捷挡位
        menu.performClick();
        // Quick gear mode again. A single-wheel key pressed there must send nothing.
        Phone.idle(400);
        int sent = down.received.size();
        tapKey(R.id.bt_left_front_wheel, UP);
        assertEquals(sent, down.received.size());
        assertEquals("", text(R.id.bt_menu));
    }

    @Test
    public void menuDoubleTapUnlocksWhenConnected() {
        open(12, 34);
        View menu = activity.findViewById(R.id.bt_menu);
        // Two clicks with no idle in between unlock the screen, where one click followed by an
        // idle enters quick gear mode.
        menu.performClick();
        menu.performClick();
        Phone.idle(400);
        assertEquals("界面已解锁", ShadowToast.getTextOfLatestToast());
        assertTrue(text(R.id.bt_menu).isEmpty());
    }
}
