// Stand-in for the social share SDK's result listener (com.baidu.cloudsdk), which no registry serves.
package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

/** Receives the outcome of a share. */
public interface IBaiduListener {
    void onComplete();

    void onComplete(JSONObject result);

    void onComplete(JSONArray result);

    void onError(BaiduException e);

    void onCancel();
}
