/*
 * One callback that carries an integer code and a data string together.
 */
package com.baidu.wallet.api;

/**
 * Hears the wallet's outer interface data.
 */
public interface IWalletOuterInterfaceListener {
    void onReceived(int code, String data);
}
