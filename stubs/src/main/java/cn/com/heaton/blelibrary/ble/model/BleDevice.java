// Small stand-in for the BLE library, written for this app; hands on to Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble.model;

import android.bluetooth.BluetoothProfile;

/**
 * A scanned device. The connection state uses BluetoothProfile's values:
 * 0 disconnected, 1 connecting, 2 connected.
 */
public class BleDevice {

    private final String bleAddress;
    private final String bleName;
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private ScanRecord scanRecord;

    public BleDevice(String address, String name) {
        this.bleAddress = address;
        this.bleName = name;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public String getBleName() {
        return bleName;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Set by Ble as the connection goes on.
     */
    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public boolean isConnected() {
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(ScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    @Override
    public String toString() {
        return "BleDevice{" +
                "bleAddress='" + bleAddress + '\'' +
                ", bleName='" + bleName + '\'' +
                ", connectionState=" + connectionState +
                '}';
    }
}
