/*
 * Extends the BLE library's device model with the latest signal strength, the time it was
 * recorded, and three insertion-ordered maps from one UUID to another, kept separately for read,
 * write and notify use.
 */
package com.lanrolix.carble.Bean;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import java.util.LinkedHashMap;
import java.util.UUID;

public class MyBleDevice extends BleDevice {
    private int rssi;
    /**
     * Stays 0 until setRssiUpdateTime is called. setRssi does not touch it, so callers must set
     * both together to keep them consistent.
     */
    private long rssiUpdateTime;
    /**
     * The maps start empty rather than null. A LinkedHashMap iterates in the order entries were
     * added, and putting an existing key replaces its value but keeps its original position.
     */
    private LinkedHashMap<UUID,UUID> readUUIDMaps=new LinkedHashMap<>();
    private LinkedHashMap<UUID,UUID> writeUUIDMaps=new LinkedHashMap<>();
    private LinkedHashMap<UUID,UUID> notifyUUIDMaps=new LinkedHashMap<>();

    public MyBleDevice(String address, String name) {
        super(address, name);
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public long getRssiUpdateTime() {
        return rssiUpdateTime;
    }

    public void setRssiUpdateTime(long rssiUpdateTime) {
        this.rssiUpdateTime = rssiUpdateTime;
    }

    /**
     * Returns the live map, so entries put into the result change this device's own map.
     */
    public LinkedHashMap<UUID, UUID> getReadUUIDMaps() {
        return readUUIDMaps;
    }

    /**
     * Replaces the whole reference. After passing null, the getter returns null and toString
     * prints "null" for that map.
     */
    public void setReadUUIDMaps(LinkedHashMap<UUID, UUID> readUUIDMaps) {
        this.readUUIDMaps = readUUIDMaps;
    }

    public LinkedHashMap<UUID, UUID> getWriteUUIDMaps() {
        return writeUUIDMaps;
    }

    public void setWriteUUIDMaps(LinkedHashMap<UUID, UUID> writeUUIDMaps) {
        this.writeUUIDMaps = writeUUIDMaps;
    }

    public LinkedHashMap<UUID, UUID> getNotifyUUIDMaps() {
        return notifyUUIDMaps;
    }

    public void setNotifyUUIDMaps(LinkedHashMap<UUID, UUID> notifyUUIDMaps) {
        this.notifyUUIDMaps = notifyUUIDMaps;
    }

    @Override
    public String toString() {
        return "MyBleDevice{" +
                "rssi=" + rssi +
                ", rssiUpdateTime=" + rssiUpdateTime +
                ", readUUIDMaps=" + readUUIDMaps +
                ", writeUUIDMaps=" + writeUUIDMaps +
                ", notifyUUIDMaps=" + notifyUUIDMaps +
                '}';
    }
}
