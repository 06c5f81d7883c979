// Stand-in for the wallet/pay SDK's RNAuthReauthBean: a request to the wallet service (bean id 9),
// answered by the WalletService stand-in.
package com.baidu.wallet.rnauth.bean;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class RNAuthReauthBean extends ParamBean {
    public RNAuthReauthBean(Context context) {
        super(context, 9);
    }
}
