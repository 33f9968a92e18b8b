/*
 * Subclasses provide the layout id and the IBaseView hooks, and onCreate calls them in a fixed
 * sequence. The inflated root is stored in mContentView and passed to initView, so subclasses can
 * reach it later.
 */
package com.lanrolix.carble.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.language.MultiLanguages;

/**
 * Activity基类：initData -> setContentView -> initView -> doBusiness
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    //根布局
    protected View mContentView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // 用MultiLanguages包装Context，以支持语言切换
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before any layout exists, so it can use only the intent extras and not
        // views. getExtras returns null when the intent carries no extras.
        initData(getIntent().getExtras());
        setContentView();
        initView(savedInstanceState, mContentView);
        doBusiness();
    }

    @Override
    public void setContentView() {
        // The layout is inflated with no parent, so the XML root's layout params are not applied
        // by this call.
        mContentView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContentView);
    }
}
