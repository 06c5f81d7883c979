// Stand-in for the wallet/pay SDK's RNAuthConfirmBean: a request to the wallet service (bean id 8),
// answered by the WalletService stand-in.
package com.baidu.wallet.rnauth.bean;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class RNAuthConfirmBean extends ParamBean {
    public RNAuthConfirmBean(Context context) {
        super(context, 8);
    }
}
