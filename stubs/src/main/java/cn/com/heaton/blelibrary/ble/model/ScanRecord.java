// Small stand-in for the BLE library, written for this app; hands on to Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble.model;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.com.heaton.blelibrary.ble.utils.ByteUtils;

/**
 * The parts of an advertising packet the app may look at. The packet is a row of AD structures:
 * one length byte, then a type byte and length - 1 data bytes.
 */
public class ScanRecord {

    // 16- and 32-bit UUIDs are short forms of 0000xxxx-0000-1000-8000-00805f9b34fb
    private static final long BASE_UUID_LSB = 0x800000805f9b34fbL;

    private int advertiseFlags = -1;
    private final List<UUID> serviceUuids = new ArrayList<>();
    private final Map<Integer, byte[]> manufacturerData = new LinkedHashMap<>();
    private final Map<UUID, byte[]> serviceData = new LinkedHashMap<>();
    private int txPowerLevel = Integer.MIN_VALUE;
    private String deviceName;
    private byte[] bytes;

    private ScanRecord() {
    }

    /**
     * Returns null for null bytes. A structure that runs past the end stops the parsing; what
     * came before it is kept.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        ScanRecord record = new ScanRecord();
        record.bytes = scanRecord;
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos] & 0xff;
            if (length == 0 || pos + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[pos + 1] & 0xff;
            byte[] data = Arrays.copyOfRange(scanRecord, pos + 2, pos + 1 + length);
            switch (type) {
                case 0x01: // flags
                    if (data.length > 0) {
                        record.advertiseFlags = data[0] & 0xff;
                    }
                    break;
                case 0x02: // 16-bit service UUIDs, partial and complete list
                case 0x03:
                    addUuids(record.serviceUuids, data, 2);
                    break;
                case 0x04: // 32-bit
                case 0x05:
                    addUuids(record.serviceUuids, data, 4);
                    break;
                case 0x06: // 128-bit
                case 0x07:
                    addUuids(record.serviceUuids, data, 16);
                    break;
                case 0x08: // shortened and complete local name
                case 0x09:
                    record.deviceName = new String(data, Charset.forName("UTF-8"));
                    break;
                case 0x0A: // tx power
                    if (data.length > 0) {
                        record.txPowerLevel = data[0];
                    }
                    break;
                case 0x16: // service data with a 16-, 32- or 128-bit UUID in front
                    putServiceData(record, data, 2);
                    break;
                case 0x20:
                    putServiceData(record, data, 4);
                    break;
                case 0x21:
                    putServiceData(record, data, 16);
                    break;
                case 0xFF: // manufacturer data, company id little-endian in front
                    if (data.length >= 2) {
                        int id = (data[0] & 0xff) | ((data[1] & 0xff) << 8);
                        record.manufacturerData.put(id, Arrays.copyOfRange(data, 2, data.length));
                    }
                    break;
                default:
                    break;
            }
            pos += length + 1;
        }
        return record;
    }

    private static void addUuids(List<UUID> out, byte[] data, int size) {
        for (int i = 0; i + size <= data.length; i += size) {
            out.add(toUuid(data, i, size));
        }
    }

    private static void putServiceData(ScanRecord record, byte[] data, int size) {
        if (data.length >= size) {
            record.serviceData.put(toUuid(data, 0, size), Arrays.copyOfRange(data, size, data.length));
        }
    }

    /**
     * UUIDs come little-endian.
     */
    private static UUID toUuid(byte[] data, int offset, int size) {
        if (size == 16) {
            long lsb = 0;
            long msb = 0;
            for (int i = 7; i >= 0; i--) {
                lsb = (lsb << 8) | (data[offset + i] & 0xff);
                msb = (msb << 8) | (data[offset + 8 + i] & 0xff);
            }
            return new UUID(msb, lsb);
        }
        long value = 0;
        for (int i = size - 1; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xff);
        }
        return new UUID((value << 32) | 0x1000L, BASE_UUID_LSB);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return "ScanRecord{" +
                "advertiseFlags=" + advertiseFlags +
                ", serviceUuids=" + serviceUuids +
                ", manufacturerData=" + hex(manufacturerData) +
                ", serviceData=" + hex(serviceData) +
                ", txPowerLevel=" + txPowerLevel +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }

    private static String hex(Map<?, byte[]> map) {
        Map<Object, String> out = new LinkedHashMap<>();
        for (Map.Entry<?, byte[]> entry : map.entrySet()) {
            out.put(entry.getKey(), ByteUtils.bytes2HexStr(entry.getValue()));
        }
        return out.toString();
    }
}
