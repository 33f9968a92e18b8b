/*
 * Holds integer codes shared across the app for gear choices, BLE connection and scan states,
 * setting kinds, on/off states, protocol pages and operating states, plus a BLE device name
 * string.
 */
package com.lanrolix.carble.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 通用常量类
 */
public class Constants {
    /**
     * 智能挡位参数值
     */
    public final static int GEAR_TYPE_NONE = 0;

    public final static int GEAR_TYPE_FIRST = 1;

    public final static int GEAR_TYPE_SECOND = 2;

    public final static int GEAR_TYPE_THIRD = 3;

    public final static int GEAR_TYPE_FOURTH = 4;

    public final static int GEAR_TYPE_FIFTH = 5;

    /**
     * Maps each gear code from 0 to 5 to itself, so get(3) returns 3 and any key outside 0 to 5
     * returns null.
     */
    public final static Map<Integer,Integer> GEAR_VALUE_MAPS = new HashMap<>();

    static {
        GEAR_VALUE_MAPS.put(GEAR_TYPE_NONE,GEAR_TYPE_NONE);
        GEAR_VALUE_MAPS.put(GEAR_TYPE_FIRST,GEAR_TYPE_FIRST);
        GEAR_VALUE_MAPS.put(GEAR_TYPE_SECOND,GEAR_TYPE_SECOND);
        GEAR_VALUE_MAPS.put(GEAR_TYPE_THIRD,GEAR_TYPE_THIRD);
        GEAR_VALUE_MAPS.put(GEAR_TYPE_FOURTH,GEAR_TYPE_FOURTH);
        GEAR_VALUE_MAPS.put(GEAR_TYPE_FIFTH,GEAR_TYPE_FIFTH);
    }

    /**
     * 蓝牙连接状态
     */
    public final static int BLE_CONNECT_NONE = 0;
    public final static int BLE_CONNECT_DOING = 1;
    public final static int BLE_CONNECT_SUCCESS = 2;
    public final static int BLE_CONNECT_FAIL = 3;

    /**
     * Scan states are negative, so they never collide with the connection states 0 to 3.
     */
    public final static int BLE_SCAN_DOING = -1;
    public final static int BLE_SCAN_FAIL = -2;

    /**
     * 设置标记
     */
    public final static int SETTING_TYPE_GEAR = 1001;
    public final static int SETTING_TYPE_FIRE = 1002;
    public final static int SETTING_TYPE_LOW = 1003;
    public final static int SETTING_TYPE_OTHER = 1004;

    /**
     * 启动与熄火状态
     */
    public final static int START_UP_ON = 0;
    /**
     * In both this pair and the stall pair, the on value is 0 and the off value is 1.
     */
    public final static int START_UP_OFF = 1;

    public final static int STALL_ON = 0;
    public final static int STALL_OFF = 1;

    /**
     * 协议显示
     */
    public final static int PROTOCOL_USER_SERVICE = 1;

    public final static int PROTOCOL_POLICY = 5;

    /**
     * 当前的操作状态
     */
    public final static int OPERATING_STATE_NONE = 2001;
    /**
     * Operating states start at 2001 and setting types at 1001, which keeps the two groups apart.
     */
    public final static int OPERATING_STATE_QUICK_GEAR = 2002;

    //蓝牙设备名称
    public final static String BLE_NAME = "DOWN";
}
