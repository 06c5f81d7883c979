// Stand-in for the wallet/pay SDK's WithdrawRequest: a request kept in BeanRequestCache under its id.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class WithdrawRequest implements Serializable {
    public String mAmount;
    public com.baidu.wallet.balance.datamodel.WithdrawInfoResponse.FastPayCardInfo mSelectedCard;

    public String getRequestId() {
        return "key_withdraw_request";
    }
}
