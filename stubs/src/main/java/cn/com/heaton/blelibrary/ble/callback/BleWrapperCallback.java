// Small stand-in for the BLE library, written for this app; hands on to Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * App-wide hooks set once in the options. Ble calls them on the main thread, before the
 * per-call callbacks.
 */
public class BleWrapperCallback<T extends BleDevice> {

    public void onConnectionChanged(T device) {
    }

    public void onServicesDiscovered(T device, BluetoothGatt gatt) {
    }

    public void onChanged(T device, BluetoothGattCharacteristic characteristic) {
    }
}
