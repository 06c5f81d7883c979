// Stand-in only (the SDK has no such class): the body the stand-in beans share. A bean keeps its
// parameters in a map, which it sends as its request's name/value pairs under its own bean id.
package com.baidu.wallet.core.beans;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ParamBean extends BaseBean<Object> {
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected int beanId;

    protected ParamBean(Context context, int beanId) {
        super(context);
        this.beanId = beanId;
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
