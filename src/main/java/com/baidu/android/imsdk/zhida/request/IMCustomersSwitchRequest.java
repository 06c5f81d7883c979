/*
 * Asks the server to switch a customer's assigned service account within an app, signing the
 * request with the account token. The outcome goes back to ZhidaManagerImpl under the caller's
 * requestKey for every path: success reply, error reply, parse failure or transport failure.
 */
package com.baidu.android.imsdk.zhida.request;

import android.content.Context;
import android.util.Pair;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.zhida.ZhidaManagerImpl;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class IMCustomersSwitchRequest extends CustomersBaseHttpRequest {
    private long appId;
    private long serviceUid;
    private long customerUid;
    private String requestKey;

    public IMCustomersSwitchRequest(Context context, String requestKey, long appId,
            long serviceUid, long customerUid) {
        this.mContext = context;
        this.appId = appId;
        this.serviceUid = serviceUid;
        this.customerUid = customerUid;
        this.requestKey = requestKey;
    }

    @Override
    public byte[] getRequestParameter() throws NoSuchAlgorithmException {
        String token = AccountManager.getToken(mContext);
        // Unix time in seconds. The same value goes both into the body and into the signature
        // input, so they always match.
        long timestamp = System.currentTimeMillis() / 1000;
        StringBuilder sb = new StringBuilder();
        sb.append("method=switch_customer_service");
        sb.append("&appid=").append(appId);
        sb.append("&service_bd_uid=").append(serviceUid);
        sb.append("&customer_bd_uid=").append(customerUid);
        sb.append("&timestamp=").append(timestamp);

        StringBuilder builder = new StringBuilder();
        // The signature input is timestamp, token and appId joined with no separators; for example
        // timestamp 100, token "t" and appId 7 give "100t7". The token itself is never sent in the
        // body.
        builder.append(timestamp).append(token).append(appId);
        sb.append("&sign=").append(getMd5(builder.toString()));
        return sb.toString().getBytes();
    }

    @Override
    public void onSuccess(int statusCode, byte[] content) {
        int errorCode = -1;
        String errorMsg = "Sucess!";

        try {
            JSONObject mainObject = new JSONObject(new String(content));
            // A reply with response_params keeps the default "Sucess!" message even when its
            // error_code is non-zero, so callers should read the code.
            if (mainObject.has("response_params")) {
                JSONObject contentObject = mainObject.getJSONObject("response_params");
                errorCode = contentObject.getInt("error_code");
            } else {
                errorCode = mainObject.getInt("error_code");
                errorMsg = mainObject.optString("error_msg", "");
            }
        } catch (JSONException e) {
            LogUtils.e("IMCustomersSwitchRequest", "JSONException", e);
            // 1010 is the local code for an unparseable reply body.
            errorCode = 1010;
            errorMsg = "parse json exception!";
        }
        ZhidaManagerImpl.getInstance(mContext).onSwitchCustomerServiceResult(requestKey, errorCode,
                errorMsg);
    }

    @Override
    public void onFailure(int statusCode, byte[] content, Throwable error) {
        Pair<Integer, String> errormsg = transErrorCode(statusCode, content, error);
        // Transport errors are converted into a code and message pair first, so the manager gets
        // one callback shape for every outcome.
        ZhidaManagerImpl.getInstance(mContext).onSwitchCustomerServiceResult(requestKey,
                errormsg.first, errormsg.second);
    }

}
