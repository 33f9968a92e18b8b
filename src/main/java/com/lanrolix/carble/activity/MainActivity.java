/*
 * Hosts the two main pages in a ViewPager with a TabLayout whose tabs carry custom icon-and-text
 * views. initData builds three parallel arrays of fragments, titles and icons whose indexes must
 * match. doBusiness registers on EventBus, connects the pager and tabs, and shows the protocol
 * dialog until it is accepted. A language-change event rewrites the tab labels. Fragments can
 * register listeners that see each touch event reaching the activity before normal dispatch.
 */
package com.lanrolix.carble.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanrolix.carble.Bean.EventBean;
import com.lanrolix.carble.R;
import com.lanrolix.carble.adapter.MyPageFragmentAdapter;
import com.lanrolix.carble.base.BaseActivity;
import com.lanrolix.carble.callback.DialogActionCallback;
import com.lanrolix.carble.constants.EventConstants;
import com.lanrolix.carble.dialog.ProtocolDialog;
import com.lanrolix.carble.fragment.HomeFragment;
import com.lanrolix.carble.fragment.SettingFragment;
import com.lanrolix.carble.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    TabLayout mTabLayout;

    ViewPager mViewPager;

    List<Fragment> mFragments;
    String[] tabTitles;

    int[] tabImages;

    public interface FragmentTouchListener{
        boolean onTouchEvent(MotionEvent event);
    }
    /**
     * Listeners are called in the order they were added. Adding the same listener twice makes it
     * run twice, and each unregister call removes one occurrence.
     */
    ArrayList<FragmentTouchListener> mFragmentTouchListeners = new ArrayList<>();

    @Override
    public void initData(Bundle bundle) {
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new SettingFragment());
        // A trailing space is added to each title. onEvent adds the same space, so labels look
        // alike after a language change.
        tabTitles = new String[]{getString(R.string.tab_home_title)+" ",getString(R.string.tab_setting_title)+" "};
        tabImages = new int[]{R.drawable.img_tab_home_selector, R.drawable.img_tab_setting_selector};
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mViewPager=findViewById(R.id.vp_pager);
        mTabLayout=findViewById(R.id.tl_tab);

    }

    @Override
    public void doBusiness() {
        EventBus.getDefault().register(this);
        // A limit of 2 exceeds the single page beside the current one, so both fragments stay
        // alive when the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        MyPageFragmentAdapter adapter = new MyPageFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page. The loop below relies on that, so
        // tabTitles must not have more entries than mFragments.
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < tabTitles.length; i++) {
            View view= LayoutInflater.from(this).inflate(R.layout.view_tab,null);
            ImageView img = view.findViewById(R.id.tabImageView);
            TextView tv = view.findViewById(R.id.tabTextView);
            tv.setText(tabTitles[i]);
            tv.setTextColor(ContextCompat.getColor(this, R.color.text_tab_selector));
            img.setImageResource(tabImages[i]);
            mTabLayout.getTabAt(i).setCustomView(view);

        }

        // 用户协议：同意一次后不再显示，不同意则退出
        if (!SPUtils.isAgreeProtocol()) {
            ProtocolDialog protocolDialog = new ProtocolDialog();
            protocolDialog.setDialgCallback(new DialogActionCallback() {
                @Override
                public void onConfirm(Object data) {
                    SPUtils.saveAgreeProtocol();
                    protocolDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            protocolDialog.show(getSupportFragmentManager());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean){
        // Only the language-change type is handled; other events are ignored. getString now
        // returns text in the new locale. Indexes 0 and 1 match the two tabs built in doBusiness.
        if (bean.getType() == EventConstants.EVNET_TYPE_CHANGE_LANGUAGE) {
            ((TextView)mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTextView)).setText(getString(R.string.tab_home_title)+" ");
            ((TextView)mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTextView)).setText(getString(R.string.tab_setting_title)+" ");
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("销毁","MainActivity销毁");
        super.onDestroy();
        // Matches the register in doBusiness. Without it, the bus would keep delivering events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Selects a tab only when the index is below the title count and differs from the current one.
     * setupWithViewPager then moves the pager along with it. Any exception is swallowed, so an
     * unusable index simply does nothing.
     */
    public void slideToIndex(int index) {
        try {
            if (index < tabTitles.length&&index!=mTabLayout.getSelectedTabPosition()) {
                mTabLayout.getTabAt(index).select();
            }
        }catch (Exception ignored){}
    }

    public void registerFragmentTouchListener(FragmentTouchListener listener){
        this.mFragmentTouchListeners.add(listener);
    }

    public void unRegisterFragmentTouchListener(FragmentTouchListener listener){
        this.mFragmentTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listeners' return values are ignored, so they can observe a touch but not consume
        // it; super always dispatches it afterward.
        for (FragmentTouchListener listener: mFragmentTouchListeners) {
            listener.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
