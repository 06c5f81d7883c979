// Stand-in for the wallet/pay SDK's O2OPayStyleInfo: the fields of the wallet service's answer that the
// wallet screens read.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class O2OPayStyleInfo implements Serializable {
    public BalanceInfo balance;
    public O2OBankInfo[] easypay;

    public static class BalanceInfo implements Serializable {
        public String enabled;
        public String display_name;
        public String selected;
    }
}
