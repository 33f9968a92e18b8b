/*
 * Collects fixed command strings written as hexadecimal digits. By name they fall into PSI add and
 * subtract commands for each position, five quick gears, a password read, a setting write and
 * read, and five gear reads. Each constant is a plain string literal.
 */
package com.lanrolix.carble.constants;

public class Instruction {

    public final static String BLE_I_NORMAL_PSI = "02000507";

    public final static String BLE_I_FRONT_ADD_PSI = "0206060E";

    public final static String BLE_I_FRONT_SUBTRACT_PSI = "02070710";

    public final static String BLE_I_RIGHT_FRONT_ADD_PSI = "02080812";

    public final static String BLE_I_RIGHT_FRONT_SUBTRACT_PSI = "02090914";

    public final static String BLE_I_LEFT_FRONT_ADD_PSI = "020a0a16";

    public final static String BLE_I_LEFT_FRONT_SUBTRACT_PSI = "020b0b18";

    public final static String BLE_I_AFTER_ADD_PSI = "020c0c1a";

    public final static String BLE_I_AFTER_SUBTRACT_PSI = "020d0d1c";

    public final static String BLE_I_RIGHT_AFTER_ADD_PSI = "020e0e1E";

    public final static String BLE_I_RIGHT_AFTER_SUBTRACT_PSI = "020f0f20";

    public final static String BLE_I_LEFT_AFTER_ADD_PSI = "02101022";

    public final static String BLE_I_LEFT_AFTER_SUBTRACT_PSI = "02111124";

    public final static String BLE_I_LOWON = "02131328";

    public final static String BLE_I_QUICK_GEAR_1 = "0218011b";


    public final static String BLE_I_QUICK_GEAR_2 = "0218021c";
    public final static String BLE_I_QUICK_GEAR_3 = "0218031d";
    public final static String BLE_I_QUICK_GEAR_4 = "0218041e";
    public final static String BLE_I_QUICK_GEAR_5 = "0218051f";

    public final static String BLE_I_READ_PASSWORD = "02d6d6ae";

    /**
     * This string is twelve digits long, while every other string here has eight.
     */
    public final static String BLE_I_WRITE_SETTING = "040804000212";
    public final static String BLE_I_READ_SETTING = "025d5dbc";

    /**
     * Letter case varies across these strings, e.g. 02d1d1a4 against 02D3D3A8; each is kept
     * exactly as written.
     */
    public final static String BLE_I_READ_GEAR_1 = "02d1d1a4";
    public final static String BLE_I_READ_GEAR_2 = "02d2d2a6";
    public final static String BLE_I_READ_GEAR_3 = "02D3D3A8";
    public final static String BLE_I_READ_GEAR_4 = "02D4D4Aa";
    public final static String BLE_I_READ_GEAR_5 = "02D5D5Ac";

}
