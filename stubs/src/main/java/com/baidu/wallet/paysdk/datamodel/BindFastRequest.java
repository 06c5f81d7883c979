// Stand-in for the wallet/pay SDK's BindFastRequest: a request kept in BeanRequestCache under its id.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class BindFastRequest implements Serializable {

    public String getRequestId() {
        return "key_bind_card_request";
    }
}
