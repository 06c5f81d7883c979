/*
 * Extends IWalletListener with one call that hands the host a numeric service id and a free-form
 * data string.
 */
package com.baidu.wallet.api;

/**
 * A host listener that can run one of the host's own services by id.
 */
public interface IWalletInvokeHostListener extends IWalletListener {
    void invokeHostNative(long serviceId, String extraData);
}
