// Stand-in for the wallet/pay SDK's PassFreeSaveBean: a request to the wallet service (bean id 521),
// answered by the WalletService stand-in.
package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class PassFreeSaveBean extends ParamBean {
    public PassFreeSaveBean(Context context) {
        super(context, 521);
    }

    public void setParams(String ptoken, String pass_free, String credit) {
        params.put("ptoken", String.valueOf(ptoken));
        params.put("pass_free", String.valueOf(pass_free));
        params.put("credit", String.valueOf(credit));
    }
}
