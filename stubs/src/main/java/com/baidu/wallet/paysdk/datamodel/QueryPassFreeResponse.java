// Stand-in for the wallet/pay SDK's answer about password-free pay: whether it is on and the
// amounts it may be set to.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class QueryPassFreeResponse implements Serializable {
    public String pass_free_flag;
    public CreditMap[] passfree_credit_map;

    public boolean checkResponseValidity() {
        return passfree_credit_map != null;
    }

    public boolean isOpenPwdFree() {
        return "1".equals(pass_free_flag);
    }

    public static class CreditMap implements Serializable {
        public String credit;
        public String select_msg;
        public String selected;

        /** "1" marks the amount chosen now. */
        public boolean isSelected() {
            return "1".equals(selected);
        }
    }
}
