// Stand-in for the wallet/pay SDK's CloseScanCodeBean: a request to the wallet service (bean id 3338),
// answered by the WalletService stand-in.
package com.baidu.wallet.scancode.beans;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.beans.BaseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloseScanCodeBean extends BaseBean<Object> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private int beanId = 3338;

    public CloseScanCodeBean(Context context) {
        super(context);
    }


    @Override
    public int getBeanId() {
        return beanId;
    }

    @Override
    public void execBean() {
        super.execBean(Object.class);
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        List<RestNameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            list.add(new RestNameValuePair(e.getKey(), e.getValue()));
        }
        return list;
    }
}
