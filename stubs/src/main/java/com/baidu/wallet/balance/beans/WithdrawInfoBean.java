// Stand-in for the wallet/pay SDK's WithdrawInfoBean: a request to the wallet service (bean id 8),
// answered by the WalletService stand-in.
package com.baidu.wallet.balance.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class WithdrawInfoBean extends ParamBean {
    public WithdrawInfoBean(Context context) {
        super(context, 8);
    }
}
