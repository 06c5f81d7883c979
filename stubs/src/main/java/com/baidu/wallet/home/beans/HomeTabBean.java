// Stand-in for the wallet/pay SDK's HomeTabBean: a request to the wallet service (bean id 49158),
// answered by the WalletService stand-in.
package com.baidu.wallet.home.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class HomeTabBean extends ParamBean {
    public HomeTabBean(Context context) {
        super(context, 49158);
    }

    public void setParams(java.util.HashMap<String, String> config) {
        if (config != null) {
            params.putAll(config);
        }
    }
}
