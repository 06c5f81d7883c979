// Stand-in for the wallet/pay SDK's GetPayTypeInfoBean: a request to the wallet service (bean id 53250),
// answered by the WalletService stand-in.
package com.baidu.wallet.scancode.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class GetPayTypeInfoBean extends ParamBean {
    public GetPayTypeInfoBean(Context context) {
        super(context, 53250);
    }

    public void setBeanParams(String pay_type, String card_no, String pay_code, int bean_id) {
        params.put("pay_type", String.valueOf(pay_type));
        params.put("card_no", String.valueOf(card_no));
        params.put("pay_code", String.valueOf(pay_code));
        this.beanId = bean_id;
    }
}
