// Small stand-in for the BLE library, written for this app; hands on to Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Result of one characteristic read, on the main thread.
 */
public abstract class BleReadCallback<T> {

    public void onReadSuccess(T device, BluetoothGattCharacteristic characteristic) {
    }

    public void onReadFailed(T device, int failedCode) {
    }
}
