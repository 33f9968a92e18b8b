/*
 * Tests the settings tab: choosing a language in the LanguageActivity started from it, and the
 * reset password entry with and without a connection. openLanguage selects tab 1, clicks the
 * language row, and builds the LanguageActivity from the intent the main activity started.
 * Robolectric only records that intent rather than launching it. answer taps a language row and
 * presses a button of the AlertDialog that appears; marked reads whether a row's iv_bg shows.
 */
package com.lanrolix.carble.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanrolix.carble.Phone;
import com.lanrolix.carble.R;
import com.lanrolix.carble.activity.LanguageActivity;
import com.lanrolix.carble.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest extends HomeScreen {

    private TabLayout tabs() {
        return activity.findViewById(R.id.tl_tab);
    }

    private LanguageActivity openLanguage() {
        tabs().getTabAt(1).select();
        activity.findViewById(R.id.ll_language).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
    }

    private static boolean marked(LanguageActivity language, int row) {
        RecyclerView rows = language.findViewById(R.id.rv_listview);
        // getChildAt counts rows on screen, so row matches an adapter position only while the list
        // is not scrolled.
        return rows.getChildAt(row).findViewById(R.id.iv_bg).getVisibility() == View.VISIBLE;
    }

    private static void answer(LanguageActivity language, int row, int button) {
        RecyclerView rows = language.findViewById(R.id.rv_listview);
        rows.getChildAt(row).performClick();
        Phone.idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Phone.idle(100);
    }

    private String tabLabel(int i) {
        return ((android.widget.TextView) tabs().getTabAt(i).getCustomView().findViewById(R.id.tabTextView)).getText().toString();
    }

    @Test
    public void chosenLanguageChangesLabelsAtOnceAndHoldsAfterRestart() {
        Phone.ready(true);
        launch();
        LanguageActivity language = openLanguage();
        // Row 0 is marked before any choice.
        assertTrue(marked(language, 0));
        answer(language, 4, DialogInterface.BUTTON_NEGATIVE);
        // After the negative answer nothing is stored: getLanguage still gives -1.
        assertEquals(-1, SPUtils.getLanguage());
        assertFalse(language.isFinishing());

        answer(language, 4, DialogInterface.BUTTON_POSITIVE);
        assertTrue(language.isFinishing());
        // The labels change in the main activity without a restart. The expected tab labels keep
        // their trailing space.
        assertEquals(Arrays.asList("Start ", "Einstellungen ", "Sprache"),
                Arrays.asList(tabLabel(0), tabLabel(1), text(R.id.tv_laguage_title)));
        assertEquals(0, tabs().getSelectedTabPosition());

        // 重新打开App仍是德语
        controller.pause().stop().destroy();
        launch();
        assertEquals(Arrays.asList("Start ", "Passwort zurücksetzen"), Arrays.asList(tabLabel(0), text(R.id.tv_pwd_title)));
        assertTrue(marked(openLanguage(), 4));
    }

    @Test
    public void resetPasswordOpensCancellableSetPasswordWhenConnected() {
        open(12, 34);
        tabs().getTabAt(1).select();
        activity.findViewById(R.id.ll_pwd).performClick();
        Phone.idle(400);
        // Clicking reset password switches back to tab 0, in both the connected and the
        // unconnected test.
        assertEquals(0, tabs().getSelectedTabPosition());
        assertTrue(dialog("pwdDialog").isCancelable());
    }

    @Test
    public void resetPasswordWithoutConnectionOnlyChangesTab() {
        // There is no open() here, so the app starts with no connection and down stays null.
        Phone.ready(true);
        launch();
        tabs().getTabAt(1).select();
        activity.findViewById(R.id.ll_pwd).performClick();
        Phone.idle(400);
        assertEquals(0, tabs().getSelectedTabPosition());
        assertNull(dialog("pwdDialog"));
    }
}
