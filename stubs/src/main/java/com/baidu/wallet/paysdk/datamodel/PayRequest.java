// Stand-in for the wallet/pay SDK's PayRequest: a request kept in BeanRequestCache under its id.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class PayRequest implements Serializable {
    public String mGoodName;

    public String getRequestId() {
        return "key_pay_request";
    }

    private String payFrom;

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public String getPayFrom() {
        return payFrom;
    }
}
