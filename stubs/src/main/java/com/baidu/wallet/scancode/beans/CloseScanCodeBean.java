// Stand-in for the wallet/pay SDK's CloseScanCodeBean: a request to the wallet service (bean id 3338),
// answered by the WalletService stand-in.
package com.baidu.wallet.scancode.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class CloseScanCodeBean extends ParamBean {
    public CloseScanCodeBean(Context context) {
        super(context, 3338);
    }
}
