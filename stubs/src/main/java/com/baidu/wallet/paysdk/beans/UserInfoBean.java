// Stand-in for the wallet/pay SDK's UserInfoBean: a request to the wallet service (bean id 6),
// answered by the WalletService stand-in.
package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.beans.BaseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserInfoBean extends BaseBean<Object> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private int beanId = 6;

    public UserInfoBean(Context context) {
        super(context);
    }

    public void setCheckPrePassSign(int check_pre_pass, String service_type) {
        params.put("check_pre_pass", String.valueOf(check_pre_pass));
        params.put("service_type", String.valueOf(service_type));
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
