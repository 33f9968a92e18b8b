// Small stand-in for the BLE library, written for this app; hands on to Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGatt;

/**
 * Connection events, all on the main thread. onReady follows onServicesDiscovered.
 */
public abstract class BleConnectCallback<T> {

    public abstract void onConnectionChanged(T device);

    public void onServicesDiscovered(T device, BluetoothGatt gatt) {
    }

    public void onReady(T device) {
    }
}
