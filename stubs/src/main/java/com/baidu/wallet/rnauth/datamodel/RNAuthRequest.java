// Stand-in for the wallet/pay SDK's RNAuthRequest: a request kept in BeanRequestCache under its id.
package com.baidu.wallet.rnauth.datamodel;

import java.io.Serializable;

public class RNAuthRequest implements Serializable {
    public String mTruename;
    public String mCertificate_code;

    public String getRequestId() {
        return "request_id_rnauth";
    }
}
