package com.lanrolix.carble.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Plain stand-in for the DOWN air-suspension controller (a device, not rebuilt here), played on
 * Robolectric's Bluetooth shadows. It advertises as DOWN, accepts the app's connection, offers one
 * service (a read/notify and a write characteristic), answers the app's reads from its own state
 * with notifications, keeps what the app writes and lists every frame it received. A frame whose
 * last byte is not the sum of the others is listed but not acted on.
 */
public class DownController {
    public static final String ADDRESS = "00:11:22:33:44:55";
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Password bytes; 00 00 means no password has been set. */
    public int[] password = {0, 0};
    /** Settings bytes 1..4 of the 84 frame: start-up gear<<1|off, -, gear switches, stall bit 2. */
    public int[] settings = {0x06, 0x00, 0x00, 0x00};
    public int gear = 2;
    public int totalPsi = 120;
    /** Current pressures LF, LA, RA, RF. */
    public int[] pressures = {60, 61, 62, 63};
    /** Calibrated pressures of gears 1..5 (index 0 unused), LF, LA, RA, RF. */
    public int[][] gears = new int[6][4];
    /** Every frame written by the app, as lower-case hex. */
    public final List<String> received = new ArrayList<>();

    private final BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;

    /**
     * Starts advertising as DOWN; a connection the app opens is accepted.
     */
    public DownController(Context context) {
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        byte[] advertising = {2, 0x01, 0x06, 5, 0x09, 'D', 'O', 'W', 'N'};
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advertising), -50, 0));

        notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(notifyCharacteristic);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));

        final ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                gatt = newGatt;
                shadowOf(gatt).addDiscoverableService(service);
                shadowOf(gatt).allowCharacteristicNotification(notifyCharacteristic);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        appCallback = shadowOf(gatt).getGattCallback();
                        shadowOf(gatt).setGattCallback(new DeviceSide());
                        shadowDevice.simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
                    }
                });
            }
        });
    }

    /** Sends a frame to the app as a notification. */
    public void notifyApp(int... frame) {
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            bytes[i] = (byte) frame[i];
        }
        notifyCharacteristic.setValue(bytes);
        appCallback.onCharacteristicChanged(gatt, notifyCharacteristic, bytes);
    }

    /** Frame with the sum of all its bytes appended. */
    private void reply(int... frame) {
        int[] withSum = new int[frame.length + 1];
        int sum = 0;
        for (int i = 0; i < frame.length; i++) {
            withSum[i] = frame[i];
            sum += frame[i];
        }
        withSum[frame.length] = sum & 0xff;
        notifyApp(withSum);
    }

    private void handle(byte[] value) {
        StringBuilder hex = new StringBuilder();
        int[] f = new int[value.length];
        for (int i = 0; i < value.length; i++) {
            f[i] = value[i] & 0xff;
            hex.append(String.format(Locale.ROOT, "%02x", f[i]));
        }
        received.add(hex.toString());
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) {
            sum += f[i];
        }
        if (f.length < 2 || (sum & 0xff) != f[f.length - 1]) {
            return; // 校验和不对的帧不处理
        }
        if (f.length == 4 && f[0] == 0x02) {
            int command = f[1];
            if (command == 0xd6) {
                reply(0x85, 0x06, password[0], password[1], password[0], password[1]);
            } else if (command == 0x5d) {
                reply(0x84, settings[0], settings[1], settings[2], settings[3]);
            } else if (command == 0x00) {
                reply(0x06, gear, totalPsi, pressures[0], pressures[1], pressures[2], pressures[3]);
            } else if (command >= 0xd1 && command <= 0xd5) {
                int[] p = gears[command - 0xd0];
                reply(0x85, command - 0xd0, p[0], p[1], p[2], p[3]);
            } else if (command == 0x18) {
                gear = f[2];
                pressures = gears[gear].clone();
            }
        } else if (f.length == 7 && f[0] == 0x85 && f[1] == 0x06 && !(f[2] == 0x12 && f[3] == 0x34)) {
            password = new int[]{f[2], f[3]};
        } else if (f.length == 7 && f[0] == 0x85 && f[1] >= 1 && f[1] <= 5) {
            gears[f[1]] = new int[]{f[2], f[3], f[4], f[5]};
        } else if (f.length == 6 && f[0] == 0x04) {
            settings = new int[]{f[1], f[2], f[3], f[4]};
        }
    }

    /**
     * Sits between the gatt and the app's callback: hands every event on and reads the app's
     * writes.
     */
    private class DeviceSide extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            appCallback.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            appCallback.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            appCallback.onCharacteristicWrite(g, c, status);
            handle(c.getValue());
        }
    }
}
