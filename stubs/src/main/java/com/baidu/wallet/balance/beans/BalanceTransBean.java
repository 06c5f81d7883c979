// Stand-in for the wallet/pay SDK's BalanceTransBean: a request to the wallet service (bean id 4),
// answered by the WalletService stand-in.
package com.baidu.wallet.balance.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class BalanceTransBean extends ParamBean {
    public BalanceTransBean(Context context) {
        super(context, 4);
    }

    public void setPageIndex(int page) {
        params.put("page", String.valueOf(page));
    }
}
