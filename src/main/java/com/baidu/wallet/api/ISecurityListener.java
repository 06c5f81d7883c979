package com.baidu.wallet.api;

import android.util.Pair;

/**
 * The host app's own security check of the device.
 */
public interface ISecurityListener {
    Pair<Integer, Object> onCheck();
}
