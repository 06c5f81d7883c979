// Stand-in for the wallet/pay SDK's PayDataCache: the pay state shared by the pay screens.
package com.baidu.wallet.paysdk.storage;

import com.baidu.wallet.paysdk.datamodel.DirectPayContentResponse;

public final class PayDataCache {
    private static final PayDataCache INSTANCE = new PayDataCache();
    private DirectPayContentResponse payResponse;
    private boolean ppHome;
    private boolean remotePay;
    private String detainmentDesc;
    private String insideTransOrder;

    private PayDataCache() {
    }

    public static PayDataCache getInstance() {
        return INSTANCE;
    }

    public DirectPayContentResponse getPayResponse() {
        return payResponse;
    }

    public void setPayResponse(DirectPayContentResponse response) {
        this.payResponse = response;
    }

    public void setmPpHome(boolean home) {
        this.ppHome = home;
    }

    public boolean ismPpHome() {
        return ppHome;
    }

    public void setIsRemotePay(boolean remote) {
        this.remotePay = remote;
    }

    public boolean isRemotePay() {
        return remotePay;
    }

    public String getDetainmentDesc() {
        return detainmentDesc;
    }

    public String getInsideTransOrder() {
        return insideTransOrder;
    }

    private boolean fromPreCashier;
    private boolean hasPwd;

    public void setFromPreCashier() {
        fromPreCashier = true;
    }

    public void resetFromPrecashier() {
        fromPreCashier = false;
    }

    public boolean isFromPreCashier() {
        return fromPreCashier;
    }

    public void setHasPwd() {
        hasPwd = true;
    }
}
