/*
 * Reads and writes a few app settings in one private SharedPreferences file, opened on each call
 * through BaseApplication. Every save uses apply, which updates the in-memory values at once and
 * writes to disk in the background. A read right after a save therefore already sees the new
 * value.
 */
package com.lanrolix.carble.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrolix.carble.base.BaseApplication;

/**
 * 本地存储：语言、登录密码、登录状态、同意用户协议
 */
public class SPUtils {
    private final static String SP_NAME = "carble";
    private final static String KEY_LANGUAGE = "language";
    private final static String KEY_LOGIN_PWD = "login_pwd";
    private final static String KEY_LOGIN = "login";
    private final static String KEY_AGREE_PROTOCOL = "agree_protocol";

    private static SharedPreferences getSp() {
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存语言id（语言列表的位置）
     */
    public static void saveLanguage(int id) {
        // The id is a position in the language list, so it stays meaningful only while that list
        // keeps its order.
        getSp().edit().putInt(KEY_LANGUAGE, id).apply();
    }

    /**
     * @return 语言id，未设置为-1
     */
    public static int getLanguage() {
        return getSp().getInt(KEY_LANGUAGE, -1);
    }

    public static void saveLoginPwd(String pwd) {
        getSp().edit().putString(KEY_LOGIN_PWD, pwd).apply();
    }

    public static String getLoginPwd() {
        return getSp().getString(KEY_LOGIN_PWD, "");
    }

    /**
     * 保存已登录
     */
    public static void saveLogin() {
        // Only true is ever written here; no method in this class sets the login or agreement flag
        // back to false.
        getSp().edit().putBoolean(KEY_LOGIN, true).apply();
    }

    public static boolean isLogin() {
        return getSp().getBoolean(KEY_LOGIN, false);
    }

    /**
     * 保存已同意用户协议
     */
    public static void saveAgreeProtocol() {
        getSp().edit().putBoolean(KEY_AGREE_PROTOCOL, true).apply();
    }

    public static boolean isAgreeProtocol() {
        return getSp().getBoolean(KEY_AGREE_PROTOCOL, false);
    }
}
