package com.lanrolix.carble.constants;

/**
 * @Description event总线常量类
 */
public class EventConstants {
    /**
     * 重置密码
     */
    public final static int EVNET_TYPE_RESET_PWD = 101;//重置密码

    /**
     * Event codes must stay distinct from each other so receivers can tell events apart.
     */
    public final static int EVNET_TYPE_CHANGE_LANGUAGE = 102;//修改语言

}
