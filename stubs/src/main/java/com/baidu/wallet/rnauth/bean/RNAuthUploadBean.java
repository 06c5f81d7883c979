// Stand-in for the wallet/pay SDK's RNAuthUploadBean: a request to the wallet service (bean id 7),
// answered by the WalletService stand-in.
package com.baidu.wallet.rnauth.bean;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class RNAuthUploadBean extends ParamBean {
    public RNAuthUploadBean(Context context) {
        super(context, 7);
    }

    public void setUploadData(String image, String path, int size, int step) {
        params.put("image", String.valueOf(image));
        params.put("path", String.valueOf(path));
        params.put("size", String.valueOf(size));
        params.put("step", String.valueOf(step));
    }
}
