// Stand-in for the wallet/pay SDK's RNAuthManualApplyBean: a request to the wallet service (bean id 6),
// answered by the WalletService stand-in.
package com.baidu.wallet.rnauth.bean;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class RNAuthManualApplyBean extends ParamBean {
    public RNAuthManualApplyBean(Context context) {
        super(context, 6);
    }
}
