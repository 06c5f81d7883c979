// Stand-in for the wallet/pay SDK's WalletInterfaceBean: a request to the wallet service (bean id 525),
// answered by the WalletService stand-in.
package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class WalletInterfaceBean extends ParamBean {
    public WalletInterfaceBean(Context context) {
        super(context, 525);
    }
}
