// Small stand-in for the BLE library, written for this app; hands on to Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble.model;

/**
 * Makes the device objects Ble hands out for scan results.
 */
public abstract class BleFactory<T extends BleDevice> {

    public abstract T create(String address, String name);
}
