// Stand-in for the wallet/pay SDK's CheckCertInfoBean: a request to the wallet service (bean id 2),
// answered by the WalletService stand-in.
package com.baidu.wallet.rnauth.bean;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class CheckCertInfoBean extends ParamBean {
    public CheckCertInfoBean(Context context) {
        super(context, 2);
    }
}
