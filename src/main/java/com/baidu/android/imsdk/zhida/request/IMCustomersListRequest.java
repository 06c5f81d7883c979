/*
 * Fetches the customer-service account list for one app id over HTTP and parses the JSON reply
 * into CustomersInfo objects. Each outcome reports back to ZhidaManagerImpl under the caller's
 * requestKey, which lets the manager match the reply to its pending request. That covers success,
 * error replies, parse failures and transport failures.
 */
package com.baidu.android.imsdk.zhida.request;

import android.content.Context;
import android.util.Pair;

import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.zhida.CustomersInfo;
import com.baidu.android.imsdk.zhida.ZhidaManagerImpl;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMCustomersListRequest extends CustomersBaseHttpRequest {
    private long appId;
    private String requestKey;

    public IMCustomersListRequest(Context context, String requestKey, long appId) {
        this.mContext = context;
        this.appId = appId;
        this.requestKey = requestKey;
    }

    @Override
    public byte[] getRequestParameter() {
        StringBuilder sb = new StringBuilder();
        // Form-encoded POST body that names the server method and the app id.
        sb.append("method=read_customer_service_list").append("&appid=").append(appId);
        return sb.toString().getBytes();
    }

    @Override
    public void onSuccess(int statusCode, byte[] content) {
        // Stays -1 only when no error_code is read.
        int errorCode = -1;
        String errorMsg = "Sucess!";
        List<CustomersInfo> customersList = new LinkedList<CustomersInfo>();

        try {
            JSONObject mainObject = new JSONObject(new String(content));
            // A success reply wraps its data in response_params, and an error reply puts
            // error_code and error_msg at the top level.
            if (mainObject.has("response_params")) {
                JSONObject contentObject = mainObject.getJSONObject("response_params");
                errorCode = contentObject.getInt("error_code");
                // A missing service_accounts array throws, which lands in the parse-error path
                // with an empty list.
                JSONArray ja = contentObject.getJSONArray("service_accounts");
                for (int i = 0; i < ja.length(); ++i) {
                    JSONObject obj = ja.getJSONObject(i);
                    // Missing fields fall back to 0 for uids and an empty string for the name, so
                    // incomplete entries are still added.
                    long cs_uid = obj.optLong("cs_uid");
                    long bd_uid = obj.optLong("bd_uid");
                    String name = obj.optString("nick_name");
                    CustomersInfo customer = new CustomersInfo(cs_uid, bd_uid, name);
                    customersList.add(customer);
                }
            } else {
                errorCode = mainObject.getInt("error_code");
                errorMsg = mainObject.optString("error_msg", "");
            }
        } catch (JSONException e) {
            LogUtils.e("IMGetZhidaInfoRequest", "JSONException", e);
            // 1010 marks a local parse failure. The list passed on holds whatever entries were
            // added before the exception.
            errorCode = 1010;
            errorMsg = "parse json exception!";
        }
        // Called exactly once per success response, with a non-null list that may be empty.
        ZhidaManagerImpl.getInstance(mContext).onCustomersResult(requestKey, errorCode,
                errorMsg, customersList);
    }

    @Override
    public void onFailure(int statusCode, byte[] content, Throwable error) {
        Pair<Integer, String> errormsg = transErrorCode(statusCode, content, error);
        // On failure the list argument is null, not empty, so the receiver must check for null.
        ZhidaManagerImpl.getInstance(mContext).onCustomersResult(requestKey, errormsg.first,
                errormsg.second, null);
    }

}
