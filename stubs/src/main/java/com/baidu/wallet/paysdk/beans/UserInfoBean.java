// Stand-in for the wallet/pay SDK's UserInfoBean: a request to the wallet service (bean id 6),
// answered by the WalletService stand-in.
package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class UserInfoBean extends ParamBean {
    public UserInfoBean(Context context) {
        super(context, 6);
    }

    public void setCheckPrePassSign(int check_pre_pass, String service_type) {
        params.put("check_pre_pass", String.valueOf(check_pre_pass));
        params.put("service_type", String.valueOf(service_type));
    }
}
