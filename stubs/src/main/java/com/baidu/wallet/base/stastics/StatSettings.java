// Stand-in for the wallet/pay SDK's statistics settings.
package com.baidu.wallet.base.stastics;

import android.content.Context;

public final class StatSettings {
    private static StatSettings instance;
    private boolean releaseVersion = true;

    private StatSettings() {
    }

    public static synchronized StatSettings getInstance(Context context) {
        if (instance == null) {
            instance = new StatSettings();
        }
        return instance;
    }

    public void setReleaseVesionFlag(boolean release) {
        this.releaseVersion = release;
    }

    public boolean isReleaseVersion() {
        return releaseVersion;
    }
}
