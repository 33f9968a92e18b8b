/*
 * Inflates the layout once and keeps it in mContentView, so a later view recreation returns the
 * same tree and skips setup.
 */
package com.lanrolix.carble.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment基类：布局只加载一次，initData -> initView -> doBusiness 也只执行一次
 */
public abstract class BaseFragment extends Fragment implements IBaseView {

    //根布局
    protected View mContentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a second onCreateView, as when a pager re-attaches the fragment, the cached view is
        // returned without rerunning the hooks. Unlike BaseActivity, the layout already exists
        // when initData runs.
        if (mContentView == null) {
            setContentView();
            initData(getArguments());
            initView(savedInstanceState, mContentView);
            doBusiness();
        }
        return mContentView;
    }

    @Override
    public void setContentView() {
        mContentView = LayoutInflater.from(getContext()).inflate(bindLayout(), null);
    }

    /**
     * Searches inside the cached root, so it must not be called before onCreateView has set
     * mContentView.
     */
    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
