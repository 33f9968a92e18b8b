/*
 * Shows the settings tab with three rows: language and about each open their own activity, while
 * password reset switches the host MainActivity to page 0 and posts a reset-password EventBean on
 * the default EventBus. The nav title and row labels are filled by setDatas once the views are
 * bound, and filled again when a change-language event arrives, so they follow the newly applied
 * strings. The fragment registers for events in doBusiness and unregisters in onDestroy, so events
 * only reach it between those two calls.
 */
package com.lanrolix.carble.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolix.carble.Bean.EventBean;
import com.lanrolix.carble.R;
import com.lanrolix.carble.activity.AboutActivity;
import com.lanrolix.carble.activity.LanguageActivity;
import com.lanrolix.carble.activity.MainActivity;
import com.lanrolix.carble.base.BaseFragment;
import com.lanrolix.carble.constants.EventConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SettingFragment extends BaseFragment {

    TextView navTitleTv;

    LinearLayout languageLayout;
    LinearLayout aboutLayout;
    LinearLayout pwdLayout;


    TextView languageTv;
    TextView aboutTv;
    TextView pwdTv;


    @Override
    public int bindLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // The title TextView is looked up inside the included nav view rather than directly in the
        // fragment root.
        navTitleTv = findViewById(R.id.view_nav).findViewById(R.id.tv_nav_title);
        languageLayout = findViewById(R.id.ll_language);
        aboutLayout = findViewById(R.id.ll_about);
        pwdLayout = findViewById(R.id.ll_pwd);

        languageTv = findViewById(R.id.tv_laguage_title);
        aboutTv = findViewById(R.id.tv_about_title);
        pwdTv = findViewById(R.id.tv_pwd_title);




        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), LanguageActivity.class));
            }
        });
        pwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instanceof check makes the tap do nothing under any other host activity; the
                // page slide happens before the event is posted.
                if (getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).slideToIndex(0);
                    EventBus.getDefault().post(new EventBean(EventConstants.EVNET_TYPE_RESET_PWD));
                }
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), AboutActivity.class));
            }
        });
    }

    @Override
    public void doBusiness() {
        EventBus.getDefault().register(this);
        setDatas();
    }


    private void setDatas() {
        navTitleTv.setText(getString(R.string.nav_setting_title));
        languageTv.setText(getString(R.string.nav_language_title));
        aboutTv.setText(getString(R.string.nav_about_title));
        pwdTv.setText(getString(R.string.password_reset));
    }

    /**
     * MAIN thread mode delivers on the UI thread, which the setText calls in setDatas require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean){
        if (bean.getType() == EventConstants.EVNET_TYPE_CHANGE_LANGUAGE){
            // Re-reading every string resource here picks up the language that was just applied.
            setDatas();
            ((MainActivity)getActivity()).slideToIndex(0);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
