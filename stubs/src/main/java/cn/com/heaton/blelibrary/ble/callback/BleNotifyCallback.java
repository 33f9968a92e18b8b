// Small stand-in for the BLE library, written for this app; hands on to Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Notification set-up results and incoming notifications, all on the main thread.
 */
public abstract class BleNotifyCallback<T> {

    public abstract void onChanged(T device, BluetoothGattCharacteristic characteristic);

    public void onNotifySuccess(T device) {
    }

    public void onNotifyFailed(T device, int failedCode) {
    }

    public void onNotifyCanceled(T device) {
    }
}
