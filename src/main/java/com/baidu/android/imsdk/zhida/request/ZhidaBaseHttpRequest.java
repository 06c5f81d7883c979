/*
 * Base for requests to the zhidahao REST endpoint, supplying the login cookie header and a host
 * chosen by a stored environment setting.
 */
package com.baidu.android.imsdk.zhida.request;

import com.baidu.android.imsdk.internal.IMConfigInternal;
import com.baidu.android.imsdk.utils.BaseHttpRequest;
import com.baidu.android.imsdk.utils.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 智达HTTP请求的基类
 * @brief com.baidu.android.imsdk.zhida.request
 */
public abstract class ZhidaBaseHttpRequest extends BaseHttpRequest {

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // The BDUSS value comes from the IM config at request time, so a later login change is
        // picked up on the next request.
        headers.put("Cookie", "BDUSS="
                + IMConfigInternal.getInstance().getIMConfig(mContext).getBduss(mContext));
        return headers;
    }

    @Override
    public String getHost() {
        final String baseUrl = getBaseUrl();
        // An unrecognised environment yields a null host rather than a default one.
        if (baseUrl == null) {
            return null;
        }
        return baseUrl + "rest/2.0/im/zhidahao";
    }

    /**
     *
     * 获取API Host
     *
     */
    private String getBaseUrl() {
        String baseUrl = null;
        // Read from stored preferences with a default of 0, so the first host is used unless
        // key_env is set.
        int env = Utility.readIntData(mContext, "key_env", 0);
        switch (env) {
            case 0:
                baseUrl = "https://im-api.example/";
                break;
            case 1:
            // Environments 1 and 2 share the same port-8444 host.
            case 2:
                baseUrl = "https://im-test.example:8444/";
                break;
            default:
                break;
        }
        return baseUrl;
    }

}
