// Stand-in for the wallet/pay SDK's QueryPayCodeBean: a request to the wallet service (bean id 53252),
// answered by the WalletService stand-in.
package com.baidu.wallet.scancode.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class QueryPayCodeBean extends ParamBean {
    public QueryPayCodeBean(Context context) {
        super(context, 53252);
    }

    public void setPayCode(String pay_code) {
        params.put("pay_code", String.valueOf(pay_code));
    }
}
