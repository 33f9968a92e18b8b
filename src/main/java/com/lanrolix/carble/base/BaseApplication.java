/*
 * Sets up process-wide services when the app starts. The base context is wrapped for language
 * switching before anything else runs. onCreate then stores the singleton, registers with the
 * activity manager, and initialises languages, the BLE library and toasts in that order.
 * getInstance returns null until onCreate has run.
 */
package com.lanrolix.carble.base;

import android.app.Application;
import android.content.Context;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleLog;
import cn.com.heaton.blelibrary.ble.model.BleFactory;

import com.hjq.language.MultiLanguages;
import com.hjq.toast.ToastUtils;
import com.lanrolix.carble.Bean.MyBleDevice;
import com.lanrolix.carble.callback.MyBleWrapperCallback;
import com.lanrolix.carble.utils.MyActivityManager;

public class BaseApplication extends Application {

    /**
     * Assigned only in onCreate, so it is still null during attachBaseContext and anything that
     * runs earlier.
     */
    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // 用MultiLanguages包装应用的Context，以支持语言切换
        super.attachBaseContext(MultiLanguages.attach(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        MyActivityManager.getInstance().register(this);

        // 初始化多语言
        initLanguage();
        // 初始化蓝牙
        initBle();
        // 初始化toast
        initToast();

    }

    /**
     * 初始化多语言
     */
    public void initLanguage() {
        MultiLanguages.init(this);
    }

    /**
     * 初始化toast
     */
    public void initToast() {
        ToastUtils.init(this);
    }

    private void initBle() {
        // Sets all library options in one chain and ends with create, which starts initialisation
        // and reports the result through the callback. Only one connection is allowed and
        // auto-connect is off. Repeat scan results are not filtered, and the timeout and scan
        // period work out to 10000 and 12000.
        Ble.options()
                .setLogBleEnable(true)//设置是否输出打印蓝牙日志
                .setThrowBleException(true)//设置是否抛出蓝牙异常
                .setAutoConnect(false)//设置是否自动连接
                .setIgnoreRepeat(false)//设置是否过滤扫描到的设备(已扫描到的不会再次扫描)
                .setConnectTimeout(10 * 1000)//设置连接超时时长
                .setMaxConnectNum(1)//最大连接数量
                .setScanPeriod(12 * 1000)//设置扫描时长
                .setParseScanData(true)// 设置是否需要解析广播包
                .setFactory(new BleFactory() {
                    @Override
                    public MyBleDevice create(String address, String name) {
                        // Makes the library build MyBleDevice objects for discovered devices
                        // instead of its default device type.
                        return new MyBleDevice(address,name);
                    }
                })//自定义设备类
                .setBleWrapperCallback(new MyBleWrapperCallback())//自定义回调类
                .create(this, new Ble.InitCallback() {
                    @Override
                    public void success() {
                        BleLog.e("MainApplication", "初始化成功");
                    }

                    @Override
                    public void failed(int failedCode) {
                        BleLog.e("MainApplication", "初始化失败：" + failedCode);
                    }
                });
    }



}
