// Small stand-in for the BLE library, written for this app; hands on to Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble;

import android.util.Log;

/**
 * Logs to android.util.Log, but only when the options turned logging on.
 */
public final class BleLog {

    private static boolean enabled;

    private BleLog() {
    }

    static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
