/*
 * Global BLE callback for MyBleDevice that only logs: connection changes with the device state,
 * and characteristic updates as hex text. It neither alters the device nor forwards data.
 */
package com.lanrolix.carble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

import cn.com.heaton.blelibrary.ble.BleLog;
import cn.com.heaton.blelibrary.ble.callback.BleWrapperCallback;
import cn.com.heaton.blelibrary.ble.utils.ByteUtils;

import com.lanrolix.carble.Bean.MyBleDevice;

/**
 * 自定义蓝牙全局回调，只输出日志
 */
public class MyBleWrapperCallback extends BleWrapperCallback<MyBleDevice> {

    @Override
    public void onConnectionChanged(MyBleDevice device) {
        BleLog.e("MyBleWrapperCallback", "连接状态：" + device.getConnectionState());
    }

    @Override
    public void onChanged(MyBleDevice device, BluetoothGattCharacteristic characteristic) {
        // Reads the characteristic's value at callback time and formats it through ByteUtils.
        BleLog.e("MyBleWrapperCallback", "收到数据：" + ByteUtils.bytes2HexStr(characteristic.getValue()));
    }
}
