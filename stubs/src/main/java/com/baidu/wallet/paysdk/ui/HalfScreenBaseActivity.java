// Stand-in for the wallet/pay SDK's half-screen pay activities: counts how many are open.
package com.baidu.wallet.paysdk.ui;

public final class HalfScreenBaseActivity {
    private static int instanceCount;

    private HalfScreenBaseActivity() {
    }

    public static synchronized void resetInstanceCount() {
        instanceCount = 0;
    }

    public static synchronized int getInstanceCount() {
        return instanceCount;
    }
}
