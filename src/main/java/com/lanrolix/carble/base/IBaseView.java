package com.lanrolix.carble.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * description: 定义View操作的接口
 */

public interface IBaseView {

    /**
     * 设置Activity的界面布局
     */
    void setContentView();

    /**
     * 绑定布局
     */
    int bindLayout();

    /**
     * 初始化Activity中的Views
     */
    void initView(@Nullable Bundle savedInstanceState, View rootView);

    /**
     * 初始化数据
     */
    void initData(@Nullable Bundle savedInstanceState);

    /**
     * Activity操作业务的处理
     */
    void doBusiness();


}
