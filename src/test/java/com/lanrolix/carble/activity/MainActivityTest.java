package com.lanrolix.carble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanrolix.carble.R;
import com.lanrolix.carble.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeAndSettingTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        TabLayout tabs = activity.findViewById(R.id.tl_tab);
        assertEquals(2, tabs.getTabCount());
        String[] labels = {activity.getString(R.string.tab_home_title) + " ", activity.getString(R.string.tab_setting_title) + " "};
        for (int i = 0; i < labels.length; i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            assertEquals(labels[i], ((TextView) tab.getCustomView().findViewById(R.id.tabTextView)).getText().toString());
            assertNotNull(((ImageView) tab.getCustomView().findViewById(R.id.tabImageView)).getDrawable());
        }
        // 两个页面都已创建
        ViewPager pager = activity.findViewById(R.id.vp_pager);
        assertEquals(2, pager.getChildCount());
        assertNotNull(activity.findViewById(R.id.tv_total_psi));
        assertNotNull(activity.findViewById(R.id.ll_language));
    }
}
