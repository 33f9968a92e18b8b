// Small stand-in for the BLE library, written for this app; hands on to Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleStatusCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWrapperCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.BleFactory;
import cn.com.heaton.blelibrary.ble.model.ScanRecord;
import cn.com.heaton.blelibrary.ble.queue.RequestTask;
import cn.com.heaton.blelibrary.ble.utils.ThreadUtils;

/**
 * Scan, connect, read, write and notify for the app. Call it from the main thread; every
 * callback to the app also arrives on the main thread. One pending read and one pending write
 * callback per device; nothing queues GATT operations except writeQueue.
 */
public final class Ble<T extends BleDevice> {

    /**
     * InitCallback.failed code when the device has no Bluetooth adapter.
     */
    public static final int FAILED_NO_ADAPTER = 1;

    private static final String TAG = "Ble";
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static Ble<?> instance;

    private final Object locker = new Object();
    private final Context context;
    private final Options options;
    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BleStatusCallback statusCallback;
    private BroadcastReceiver statusReceiver;

    private BleScanCallback<T> scanCallback;
    private boolean scanning;
    private final Set<String> seenAddresses = new HashSet<>();

    // By address; a gatt that is no longer in gatts is closed and its events are ignored
    private final Map<String, T> devices = new LinkedHashMap<>();
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, BleConnectCallback<T>> connectCallbacks = new HashMap<>();
    private final Map<String, BleReadCallback<T>> readCallbacks = new HashMap<>();
    private final Map<String, BleWriteCallback<T>> writeCallbacks = new HashMap<>();
    private final Map<BluetoothGattDescriptor, BleNotifyCallback<T>> pendingNotify = new HashMap<>();
    private final List<BleNotifyCallback<T>> notifyCallbacks = new ArrayList<>();

    private final LinkedList<RequestTask> writeTasks = new LinkedList<>();
    private boolean writeTaskPending;

    private Ble(Context context, Options options, BluetoothAdapter adapter) {
        this.context = context;
        this.options = options;
        this.adapter = adapter;
    }

    public static Options options() {
        return new Options();
    }

    /**
     * Null until Options.create has run.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> Ble<T> getInstance() {
        return (Ble<T>) instance;
    }

    public Object getLocker() {
        return locker;
    }

    // ---------------------------------------------------------------- adapter state

    /**
     * Calls back with true on STATE_ON and false on STATE_OFF. The receiver is registered once.
     */
    public void setBleStatusCallback(BleStatusCallback callback) {
        statusCallback = callback;
        if (statusReceiver != null) {
            return;
        }
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (statusCallback == null) {
                    return;
                }
                if (state == BluetoothAdapter.STATE_ON) {
                    statusCallback.onBluetoothStatusChanged(true);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    statusCallback.onBluetoothStatusChanged(false);
                }
            }
        };
        context.registerReceiver(statusReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public boolean isBleEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isSupportBle(Context context) {
        return adapter != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    // ---------------------------------------------------------------- scan

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Does nothing while a scan runs. The scan stops by itself after the scan period.
     */
    public void startScan(BleScanCallback<T> callback) {
        if (scanning || callback == null) {
            return;
        }
        BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            // Adapter missing or off
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        scanCallback = callback;
        scanning = true;
        seenAddresses.clear();
        callback.onStart();
        if (options.scanPeriod > 0) {
            handler.postDelayed(scanTimeout, options.scanPeriod);
        }
        // Results may arrive before this returns
        scanner.startScan(leScanCallback);
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(leScanCallback);
        }
        if (scanCallback != null) {
            scanCallback.onStop();
        }
    }

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            ThreadUtils.ui(new Runnable() {
                @Override
                public void run() {
                    onScanResultOnMain(result);
                }
            });
        }

        @Override
        public void onScanFailed(final int errorCode) {
            ThreadUtils.ui(new Runnable() {
                @Override
                public void run() {
                    scanning = false;
                    handler.removeCallbacks(scanTimeout);
                    if (scanCallback != null) {
                        scanCallback.onScanFailed(errorCode);
                    }
                }
            });
        }
    };

    private void onScanResultOnMain(ScanResult result) {
        if (!scanning || scanCallback == null) {
            return;
        }
        BluetoothDevice remote = result.getDevice();
        String address = remote.getAddress();
        if (options.ignoreRepeat && !seenAddresses.add(address)) {
            return;
        }
        android.bluetooth.le.ScanRecord record = result.getScanRecord();
        String name = record != null ? record.getDeviceName() : null;
        if (name == null) {
            name = remote.getName();
        }
        byte[] bytes = record != null ? record.getBytes() : null;
        T device = newDevice(address, name);
        if (options.parseScanData) {
            device.setScanRecord(ScanRecord.parseFromBytes(bytes));
        }
        scanCallback.onLeScan(device, result.getRssi(), bytes);
    }

    @SuppressWarnings("unchecked")
    private T newDevice(String address, String name) {
        if (options.factory != null) {
            return (T) options.factory.create(address, name);
        }
        return (T) new BleDevice(address, name);
    }

    // ---------------------------------------------------------------- connect

    /**
     * Does nothing when the device is already connecting or connected, or when the options'
     * maximum number of devices is connected.
     */
    public void connect(final T device, BleConnectCallback<T> callback) {
        final String address = device.getBleAddress();
        if (adapter == null || gatts.containsKey(address)) {
            return;
        }
        if (getConnectedDevices().size() >= options.maxConnectNum) {
            BleLog.e(TAG, "connect " + address + ": already " + options.maxConnectNum + " connected");
            return;
        }
        devices.put(address, device);
        if (callback != null) {
            connectCallbacks.put(address, callback);
        }
        device.setConnectionState(BluetoothProfile.STATE_CONNECTING);
        connectionChanged(device);

        BluetoothDevice remote = adapter.getRemoteDevice(address);
        final BluetoothGatt gatt = remote.connectGatt(context, options.autoConnect, gattCallback,
                BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            BleLog.e(TAG, "connectGatt failed for " + address);
            drop(device);
            return;
        }
        gatts.put(address, gatt);
        // The gatt is the token, so a state change can remove this
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (gatts.get(address) == gatt && !device.isConnected()) {
                    BleLog.e(TAG, "connect " + address + " timed out");
                    gatt.disconnect();
                    gatt.close();
                    drop(device);
                }
            }
        }, gatt, SystemClock.uptimeMillis() + options.connectTimeout);
    }

    public List<T> getConnectedDevices() {
        List<T> connected = new ArrayList<>();
        for (T device : devices.values()) {
            if (device.isConnected()) {
                connected.add(device);
            }
        }
        return connected;
    }

    public void disconnectAll() {
        for (String address : new ArrayList<>(gatts.keySet())) {
            BluetoothGatt gatt = gatts.get(address);
            handler.removeCallbacksAndMessages(gatt);
            gatt.disconnect();
            gatt.close();
            drop(devices.get(address));
        }
    }

    /**
     * Forgets the device's gatt and callbacks, marks it disconnected and says so.
     */
    private void drop(T device) {
        String address = device.getBleAddress();
        gatts.remove(address);
        devices.remove(address);
        readCallbacks.remove(address);
        writeCallbacks.remove(address);
        device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
        connectionChanged(device);
        connectCallbacks.remove(address);
    }

    @SuppressWarnings("unchecked")
    private BleWrapperCallback<T> wrapper() {
        return (BleWrapperCallback<T>) options.wrapperCallback;
    }

    private void connectionChanged(T device) {
        wrapper().onConnectionChanged(device);
        BleConnectCallback<T> callback = connectCallbacks.get(device.getBleAddress());
        if (callback != null) {
            callback.onConnectionChanged(device);
        }
    }

    /**
     * The device of a gatt we still hold, else null.
     */
    private T deviceOf(BluetoothGatt gatt) {
        String address = gatt.getDevice().getAddress();
        return gatts.get(address) == gatt ? devices.get(address) : null;
    }

    // ---------------------------------------------------------------- read, write, notify

    public void readByUuid(T device, UUID serviceUuid, UUID characteristicUuid, BleReadCallback<T> callback) {
        String address = device.getBleAddress();
        BluetoothGatt gatt = gatts.get(address);
        BluetoothGattCharacteristic characteristic = find(gatt, serviceUuid, characteristicUuid);
        // Registered first: the result can come back before readCharacteristic returns
        BleReadCallback<T> previous = readCallbacks.put(address, callback);
        if (characteristic == null || !gatt.readCharacteristic(characteristic)) {
            restore(readCallbacks, address, previous);
            callback.onReadFailed(device, BluetoothGatt.GATT_FAILURE);
        }
    }

    public void writeByUuid(T device, byte[] data, UUID serviceUuid, UUID characteristicUuid,
                            BleWriteCallback<T> callback) {
        String address = device.getBleAddress();
        BluetoothGatt gatt = gatts.get(address);
        BluetoothGattCharacteristic characteristic = find(gatt, serviceUuid, characteristicUuid);
        BleWriteCallback<T> previous = writeCallbacks.put(address, callback);
        boolean started = false;
        if (characteristic != null) {
            characteristic.setValue(data);
            started = gatt.writeCharacteristic(characteristic);
        }
        if (!started) {
            restore(writeCallbacks, address, previous);
            callback.onWriteFailed(device, BluetoothGatt.GATT_FAILURE);
        }
    }

    /**
     * Puts back the callback of an operation still pending when a new one could not start.
     */
    private static <V> void restore(Map<String, V> callbacks, String address, V previous) {
        if (previous != null) {
            callbacks.put(address, previous);
        } else {
            callbacks.remove(address);
        }
    }

    /**
     * Runs the tasks one after another, each after its own delay. A task writes its data to the
     * first writable characteristic of each of its devices; no result is reported.
     */
    public void writeQueue(RequestTask task) {
        writeTasks.add(task);
        if (!writeTaskPending) {
            nextWriteTask();
        }
    }

    private void nextWriteTask() {
        final RequestTask task = writeTasks.poll();
        writeTaskPending = task != null;
        if (task == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (BleDevice device : task.getDevices()) {
                    writeFirstWritable(device.getBleAddress(), task.getData());
                }
                nextWriteTask();
            }
        }, task.getDelay());
    }

    private void writeFirstWritable(String address, byte[] data) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt == null) {
            BleLog.e(TAG, "queued write: " + address + " not connected");
            return;
        }
        int writable = BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if ((characteristic.getProperties() & writable) != 0) {
                    characteristic.setValue(data);
                    gatt.writeCharacteristic(characteristic);
                    return;
                }
            }
        }
        BleLog.e(TAG, "queued write: " + address + " has no writable characteristic");
    }

    /**
     * Turns notifications on or off and, when the characteristic has the CCC descriptor, writes
     * it; success (or cancel) is reported once that write is confirmed. While enabled, the
     * callback gets every notification of every device until cancelCallback.
     */
    public void enableNotifyByUuid(T device, boolean enable, UUID serviceUuid, UUID characteristicUuid,
                                   BleNotifyCallback<T> callback) {
        BluetoothGatt gatt = gatts.get(device.getBleAddress());
        BluetoothGattCharacteristic characteristic = find(gatt, serviceUuid, characteristicUuid);
        if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, enable)) {
            callback.onNotifyFailed(device, BluetoothGatt.GATT_FAILURE);
            return;
        }
        if (enable && !notifyCallbacks.contains(callback)) {
            notifyCallbacks.add(callback);
        }
        BluetoothGattDescriptor ccc = characteristic.getDescriptor(CCC_DESCRIPTOR);
        if (ccc == null) {
            if (enable) {
                callback.onNotifySuccess(device);
            } else {
                callback.onNotifyCanceled(device);
            }
            return;
        }
        ccc.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        pendingNotify.put(ccc, callback);
        if (!gatt.writeDescriptor(ccc)) {
            pendingNotify.remove(ccc);
            callback.onNotifyFailed(device, BluetoothGatt.GATT_FAILURE);
        }
    }

    private static BluetoothGattCharacteristic find(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = gatt != null ? gatt.getService(serviceUuid) : null;
        return service != null ? service.getCharacteristic(characteristicUuid) : null;
    }

    /**
     * Forgets the callback wherever it is registered.
     */
    public void cancelCallback(Object callback) {
        if (scanCallback == callback) {
            scanCallback = null;
        }
        Set<Object> it = Collections.singleton(callback);
        connectCallbacks.values().removeAll(it);
        readCallbacks.values().removeAll(it);
        writeCallbacks.values().removeAll(it);
        pendingNotify.values().removeAll(it);
        notifyCallbacks.removeAll(it);
    }

    // ---------------------------------------------------------------- gatt events

    /**
     * Gatt events come on a binder thread; each is handled on the main thread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onConnectionStateOnMain(gatt, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onServicesDiscoveredOnMain(gatt, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                         final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    T device = deviceOf(gatt);
                    BleReadCallback<T> callback = readCallbacks.remove(gatt.getDevice().getAddress());
                    if (device == null || callback == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onReadSuccess(device, characteristic);
                    } else {
                        callback.onReadFailed(device, status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                          final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    T device = deviceOf(gatt);
                    BleWriteCallback<T> callback = writeCallbacks.remove(gatt.getDevice().getAddress());
                    if (device == null || callback == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onWriteSuccess(device, characteristic);
                    } else {
                        callback.onWriteFailed(device, status);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor,
                                      final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    T device = deviceOf(gatt);
                    BleNotifyCallback<T> callback = pendingNotify.remove(descriptor);
                    if (device == null || callback == null) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        callback.onNotifyFailed(device, status);
                    } else if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                        callback.onNotifyCanceled(device);
                    } else {
                        callback.onNotifySuccess(device);
                    }
                }
            });
        }

        // Before Android 13
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onChanged(gatt, characteristic, characteristic.getValue());
        }

        // Android 13 and later
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                            byte[] value) {
            onChanged(gatt, characteristic, value);
        }
    };

    private void onConnectionStateOnMain(BluetoothGatt gatt, int newState) {
        T device = deviceOf(gatt);
        if (device == null) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            handler.removeCallbacksAndMessages(gatt);
            device.setConnectionState(BluetoothProfile.STATE_CONNECTED);
            connectionChanged(device);
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            handler.removeCallbacksAndMessages(gatt);
            gatt.close();
            drop(device);
        }
    }

    private void onServicesDiscoveredOnMain(BluetoothGatt gatt, int status) {
        T device = deviceOf(gatt);
        if (device == null) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            BleLog.e(TAG, "service discovery failed on " + device.getBleAddress() + ": " + status);
            return;
        }
        wrapper().onServicesDiscovered(device, gatt);
        BleConnectCallback<T> callback = connectCallbacks.get(device.getBleAddress());
        if (callback != null) {
            callback.onServicesDiscovered(device, gatt);
            callback.onReady(device);
        }
    }

    private void onChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                           byte[] value) {
        // The stack reuses the characteristic for the next notification, so keep this value
        // and put it back before handing the characteristic on
        final byte[] copy = value != null ? value.clone() : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                T device = deviceOf(gatt);
                if (device == null) {
                    return;
                }
                characteristic.setValue(copy);
                wrapper().onChanged(device, characteristic);
                for (BleNotifyCallback<T> callback : new ArrayList<>(notifyCallbacks)) {
                    callback.onChanged(device, characteristic);
                }
            }
        });
    }

    // ---------------------------------------------------------------- options

    /**
     * Settings for the one Ble instance; create builds it.
     */
    public static final class Options {
        private boolean logBleEnable;
        private boolean autoConnect;
        private boolean ignoreRepeat;
        private long connectTimeout = 10 * 1000;
        private int maxConnectNum = Integer.MAX_VALUE;
        private long scanPeriod = 10 * 1000;
        private boolean parseScanData;
        private BleFactory<?> factory;
        private BleWrapperCallback<?> wrapperCallback = new BleWrapperCallback<BleDevice>();

        private Options() {
        }

        public Options setLogBleEnable(boolean logBleEnable) {
            this.logBleEnable = logBleEnable;
            return this;
        }

        /**
         * Accepted for the app's setup; this stand-in has no exceptions of its own to throw.
         */
        public Options setThrowBleException(boolean throwBleException) {
            return this;
        }

        /**
         * Passed to connectGatt.
         */
        public Options setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        /**
         * Report each address once per scan.
         */
        public Options setIgnoreRepeat(boolean ignoreRepeat) {
            this.ignoreRepeat = ignoreRepeat;
            return this;
        }

        public Options setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Options setMaxConnectNum(int maxConnectNum) {
            this.maxConnectNum = maxConnectNum;
            return this;
        }

        /**
         * 0 or less scans until stopScan.
         */
        public Options setScanPeriod(long scanPeriod) {
            this.scanPeriod = scanPeriod;
            return this;
        }

        /**
         * Fill each scanned device's ScanRecord before onLeScan.
         */
        public Options setParseScanData(boolean parseScanData) {
            this.parseScanData = parseScanData;
            return this;
        }

        /**
         * Without a factory, scans hand out plain BleDevice objects.
         */
        public Options setFactory(BleFactory<?> factory) {
            this.factory = factory;
            return this;
        }

        public Options setBleWrapperCallback(BleWrapperCallback<?> wrapperCallback) {
            if (wrapperCallback != null) {
                this.wrapperCallback = wrapperCallback;
            }
            return this;
        }

        /**
         * Builds the instance (even without an adapter, so calls on it stay safe), then calls
         * success, or failed(FAILED_NO_ADAPTER).
         */
        public <T extends BleDevice> Ble<T> create(Context context, InitCallback callback) {
            BleLog.setEnabled(logBleEnable);
            Context appContext = context.getApplicationContext();
            BluetoothManager manager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
            Ble<T> ble = new Ble<>(appContext, this, adapter);
            instance = ble;
            if (callback != null) {
                if (adapter == null) {
                    callback.failed(FAILED_NO_ADAPTER);
                } else {
                    callback.success();
                }
            }
            return ble;
        }
    }

    public interface InitCallback {
        void success();

        void failed(int failedCode);
    }
}
