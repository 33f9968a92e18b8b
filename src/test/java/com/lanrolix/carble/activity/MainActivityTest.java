/*
 * Robolectric tests for MainActivity's two tabs and its consent dialog. protocol idles the looper
 * briefly, then returns the ProtocolDialog that is still added to the activity, or null, so tests
 * can tell whether consent is on screen. Agreeing is remembered by a fresh activity. Disagreeing
 * finishes the activity and leaves consent pending for the next start.
 */
package com.lanrolix.carble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanrolix.carble.Phone;
import com.lanrolix.carble.R;
import com.lanrolix.carble.base.BaseApplication;
import com.lanrolix.carble.dialog.ProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeAndSettingTabs() {
        // Confirms that the application class in use is BaseApplication, which SPUtils and MapUtil
        // reach through getInstance.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        TabLayout tabs = activity.findViewById(R.id.tl_tab);
        assertEquals(2, tabs.getTabCount());
        // Each tab title is expected with one trailing space after the string resource.
        String[] labels = {activity.getString(R.string.tab_home_title) + " ", activity.getString(R.string.tab_setting_title) + " "};
        for (int i = 0; i < labels.length; i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            assertEquals(labels[i], ((TextView) tab.getCustomView().findViewById(R.id.tabTextView)).getText().toString());
            assertNotNull(((ImageView) tab.getCustomView().findViewById(R.id.tabImageView)).getDrawable());
        }
        // 两个页面都已创建
        ViewPager pager = activity.findViewById(R.id.vp_pager);
        // A child count of 2 shows that both pages were created up front, not only the visible
        // one. The next two lookups find one view from each page.
        assertEquals(2, pager.getChildCount());
        assertNotNull(activity.findViewById(R.id.tv_total_psi));
        assertNotNull(activity.findViewById(R.id.ll_language));
    }

    private static ProtocolDialog protocol(MainActivity activity) {
        Phone.idle(100);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only an added dialog counts, so a dismissed one makes this return null.
            if (fragment instanceof ProtocolDialog && fragment.isAdded()) {
                return (ProtocolDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void consentShowsUntilAgreedOnceAndItsLinksOpenPages() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ProtocolDialog dialog = protocol(activity);
        // Consent cannot be closed with back or an outside tap.
        assertFalse(dialog.isCancelable());
        TextView content = dialog.rootView.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must cover exactly the bracketed agreement title.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        for (ClickableSpan link : links) {
            // Each span is clicked directly and must open a web page under the same base address.
            link.onClick(content);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString().startsWith("https://docs.example/"));
        }
        dialog.rootView.findViewById(R.id.bt_confirm).performClick();
        assertNull(protocol(activity));
        // 同一个dialog关闭后可再次显示
        dialog.show(activity.getSupportFragmentManager());
        assertNotNull(protocol(activity));
        dialog.dismiss();
        assertFalse(activity.isFinishing());
        // A new MainActivity after agreeing shows no consent, which proves the agreement was
        // stored.
        assertNull(protocol(Robolectric.setupActivity(MainActivity.class)));
    }

    @Test
    public void disagreeingClosesTheApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The refuse button finishes the activity, and since nothing was stored, the next start
        // shows consent again.
        protocol(activity).rootView.findViewById(R.id.bt_confirm_no).performClick();
        assertTrue(activity.isFinishing());
        assertNotNull(protocol(Robolectric.setupActivity(MainActivity.class)));
    }
}
