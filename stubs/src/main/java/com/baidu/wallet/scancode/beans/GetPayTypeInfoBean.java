// Stand-in for the wallet/pay SDK's GetPayTypeInfoBean: a request to the wallet service (bean id 53250),
// answered by the WalletService stand-in.
package com.baidu.wallet.scancode.beans;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.beans.BaseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GetPayTypeInfoBean extends BaseBean<Object> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private int beanId = 53250;

    public GetPayTypeInfoBean(Context context) {
        super(context);
    }

    public void setBeanParams(String pay_type, String card_no, String pay_code, int bean_id) {
        params.put("pay_type", String.valueOf(pay_type));
        params.put("card_no", String.valueOf(card_no));
        params.put("pay_code", String.valueOf(pay_code));
        this.beanId = bean_id;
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
