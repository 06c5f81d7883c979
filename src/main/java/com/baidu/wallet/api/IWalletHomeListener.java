/*
 * Extends IWalletListener with one host callback that takes no arguments and returns nothing.
 */
package com.baidu.wallet.api;

/**
 * A host listener that can also parse an O2O barcode for the wallet home.
 */
public interface IWalletHomeListener extends IWalletListener {
    void handleWalletRequestForParseO2OBarcode();
}
