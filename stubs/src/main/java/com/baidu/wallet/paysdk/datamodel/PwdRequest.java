// Stand-in for the wallet/pay SDK's PwdRequest: a request kept in BeanRequestCache under its id.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class PwdRequest implements Serializable {
    public String mPayPass;

    public String getRequestId() {
        return "key_pwd_request";
    }
}
