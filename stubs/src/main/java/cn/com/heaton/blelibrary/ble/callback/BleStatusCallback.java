// Small stand-in for the BLE library, written for this app; hands on to Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble.callback;

/**
 * Told when the Bluetooth adapter turns on or off.
 */
public interface BleStatusCallback {
    void onBluetoothStatusChanged(boolean isOn);
}
