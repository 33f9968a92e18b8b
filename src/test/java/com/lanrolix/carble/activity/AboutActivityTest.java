/*
 * Robolectric tests for AboutActivity that tap rows and inspect the intent each tap tries to
 * start. tap clicks a view and then takes the next started activity from the shadow. Each call
 * therefore consumes one recorded intent and returns null if the click started nothing. install
 * registers a package with the shadow PackageManager, which lets the address row choose a map app
 * by what is installed.
 */
package com.lanrolix.carble.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.lanrolix.carble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * Each test sets this before calling tap or install, since both depend on it.
     */
    AboutActivity about;

    private Intent tap(int id) {
        about.findViewById(id).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(about.getPackageManager()).installPackage(info);
    }

    @Test
    public void showsVersionAndRowsOpenTheirApps() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.ll_about).performClick();
        // The About screen is built from the intent MainActivity actually started, so this also
        // checks that the about row launches it.
        about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(about.getString(R.string.version_name, "1.0.0"), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        Intent browser = tap(R.id.ll_website);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com", browser.getDataString());
        Intent chooser = tap(R.id.ll_email);
        // The email row wraps the send intent in a chooser, so the ACTION_SEND intent is pulled
        // out of EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"service@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent dial = tap(R.id.ll_tel);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertEquals(Intent.ACTION_VIEW, tap(R.id.tv_protocol).getAction());
    }

    @Test
    public void addressOpensTheFirstInstalledMap() {
        about = Robolectric.setupActivity(AboutActivity.class);
        // With no map package installed, tapping the address starts nothing.
        assertNull(tap(R.id.ll_address));
        // Packages are added one at a time, and each new one takes over the launch. That only
        // happens if the preference order is the third-installed app, then the second, then the
        // first.
        install("com.tencent.map");
        assertEquals("com.tencent.map", tap(R.id.ll_address).getPackage());
        install("com.baidu.BaiduMap");
        Intent baidu = tap(R.id.ll_address);
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        install("com.autonavi.minimap");
        Intent amap = tap(R.id.ll_address);
        assertEquals("com.autonavi.minimap", amap.getPackage());
        // getQueryParameter decodes the destination name, which confirms that the Uri.encode in
        // MapUtil round-trips the text.
        assertTrue(amap.getData().getQueryParameter("dname").startsWith("示例市"));
    }
}
