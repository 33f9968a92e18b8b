/*
 * Holds one int event type, set once in the constructor and only read back.
 */
package com.lanrolix.carble.Bean;

/**
 * EventBus事件，type见EventConstants
 */
public class EventBean {
    private int type;

    public EventBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
