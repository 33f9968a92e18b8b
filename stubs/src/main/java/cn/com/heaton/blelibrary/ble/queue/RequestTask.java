// Small stand-in for the BLE library, written for this app; hands on to Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble.queue;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * One queued write: the data goes to each device after the delay.
 */
public class RequestTask {

    private final long delay;
    private final BleDevice[] devices;
    private final byte[] data;

    private RequestTask(Builder builder) {
        this.delay = builder.delay;
        this.devices = builder.devices;
        this.data = builder.data;
    }

    public long getDelay() {
        return delay;
    }

    public BleDevice[] getDevices() {
        return devices;
    }

    public byte[] getData() {
        return data;
    }

    public static class Builder {
        private long delay;
        private BleDevice[] devices = new BleDevice[0];
        private byte[] data;

        public Builder delay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder devices(BleDevice... devices) {
            this.devices = devices;
            return this;
        }

        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }

        public RequestTask build() {
            return new RequestTask(this);
        }
    }
}
