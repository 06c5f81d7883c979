// Stand-in for the wallet/pay SDK's QueryHceTransRecordsBean: a request to the wallet service (bean id 517),
// answered by the WalletService stand-in.
package com.baidu.wallet.personal.beans;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.beans.BaseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueryHceTransRecordsBean extends BaseBean<Object> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private int beanId = 517;

    public QueryHceTransRecordsBean(Context context) {
        super(context);
    }

    public void setPage(String page) {
        params.put("page", String.valueOf(page));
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
