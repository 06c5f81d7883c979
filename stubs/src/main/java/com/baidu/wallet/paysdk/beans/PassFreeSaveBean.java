// Stand-in for the wallet/pay SDK's PassFreeSaveBean: a request to the wallet service (bean id 521),
// answered by the WalletService stand-in.
package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.beans.BaseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PassFreeSaveBean extends BaseBean<Object> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private int beanId = 521;

    public PassFreeSaveBean(Context context) {
        super(context);
    }

    public void setParams(String ptoken, String pass_free, String credit) {
        params.put("ptoken", String.valueOf(ptoken));
        params.put("pass_free", String.valueOf(pass_free));
        params.put("credit", String.valueOf(credit));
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
