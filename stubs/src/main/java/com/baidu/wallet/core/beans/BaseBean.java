// Stand-in for the wallet/pay SDK's BaseBean: one request to the wallet service. Its answer comes
// from the WalletService stand-in, on the main thread, to the callback set on the bean.
package com.baidu.wallet.core.beans;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.restnet.RestNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseBean<T> {
    protected Context mContext;
    protected IBeanResponseCallback mRspCallback;
    private String tag;

    protected BaseBean(Context context) {
        this.mContext = context;
    }

    public void setResponseCallback(IBeanResponseCallback callback) {
        this.mRspCallback = callback;
    }

    void setTag(String tag) {
        this.tag = tag;
    }

    String getTag() {
        return tag;
    }

    public abstract int getBeanId();

    public abstract void execBean();

    public List<RestNameValuePair> generateRequestParam() {
        return new ArrayList<RestNameValuePair>();
    }

    public int getHttpMethod() {
        return 1;
    }

    public String getUrl() {
        return "";
    }

    protected void execBean(Class<T> responseType) {
        final Map<String, String> params = new LinkedHashMap<>();
        List<RestNameValuePair> pairs = generateRequestParam();
        if (pairs != null) {
            for (RestNameValuePair p : pairs) {
                params.put(p.getName(), p.getValue());
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WalletService.request(BaseBean.this, params);
            }
        });
    }

    void deliverSuccess(Object response, String msg) {
        if (mRspCallback != null) {
            mRspCallback.onBeanExecSuccess(getBeanId(), response, msg);
        }
    }

    void deliverFailure(int errCode, String msg) {
        if (mRspCallback != null) {
            mRspCallback.onBeanExecFailure(getBeanId(), errCode, msg);
        }
    }

    public void destroyBean() {
        mRspCallback = null;
    }
}
