// Stand-in for the wallet/pay SDK's RNAuthUploadBean: a request to the wallet service (bean id 7),
// answered by the WalletService stand-in.
package com.baidu.wallet.rnauth.bean;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.beans.BaseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RNAuthUploadBean extends BaseBean<Object> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private int beanId = 7;

    public RNAuthUploadBean(Context context) {
        super(context);
    }

    public void setUploadData(String image, String path, int size, int step) {
        params.put("image", String.valueOf(image));
        params.put("path", String.valueOf(path));
        params.put("size", String.valueOf(size));
        params.put("step", String.valueOf(step));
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
