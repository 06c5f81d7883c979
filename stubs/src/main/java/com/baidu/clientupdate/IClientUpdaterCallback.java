// Stand-in for the client update SDK (com.baidu.clientupdate): the answers of an update check.
package com.baidu.clientupdate;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;

import org.json.JSONObject;

public interface IClientUpdaterCallback {
    void onCompleted(ClientUpdateInfo clientUpdateInfo, RuleInfo ruleInfo);

    void onError(JSONObject error);

    void onException(JSONObject exception);

    void onFetched(JSONObject info);
}
