/*
 * Immutable on/off value; dispatchRequest reads it to decide WebSocket eligibility.
 */
package com.baidu.net;

public class Flag {
    private boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
