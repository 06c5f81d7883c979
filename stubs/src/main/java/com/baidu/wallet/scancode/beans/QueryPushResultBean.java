// Stand-in for the wallet/pay SDK's QueryPushResultBean: a request to the wallet service (bean id 53257),
// answered by the WalletService stand-in.
package com.baidu.wallet.scancode.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class QueryPushResultBean extends ParamBean {
    public QueryPushResultBean(Context context) {
        super(context, 53257);
    }

    public void setPayCodes(String last_pay_code, String pay_code) {
        params.put("last_pay_code", String.valueOf(last_pay_code));
        params.put("pay_code", String.valueOf(pay_code));
    }
}
