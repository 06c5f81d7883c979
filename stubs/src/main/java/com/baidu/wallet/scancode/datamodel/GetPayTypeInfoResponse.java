// Stand-in for the wallet/pay SDK's GetPayTypeInfoResponse: the fields of the wallet service's answer that the
// wallet screens read.
package com.baidu.wallet.scancode.datamodel;

import java.io.Serializable;

public class GetPayTypeInfoResponse implements Serializable {
    public com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo pay;
    public String add_card_status;

    public boolean checkResponseValidity() {
        return pay != null;
    }
}
