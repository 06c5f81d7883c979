// Stand-in for the wallet/pay SDK's plugin component: a screen or service that lives in a plugin
// apk and is shown through a proxy.
package com.baidu.wallet.core.plugins.pluginfake;

import android.content.Context;
import android.content.ContextWrapper;

public class PluginFakeComponent extends ContextWrapper {
    public PluginFakeComponent() {
        super(null);
    }

    public PluginFakeComponent(Context base) {
        super(base);
    }
}
