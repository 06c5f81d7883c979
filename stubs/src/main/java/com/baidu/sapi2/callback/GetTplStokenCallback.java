// Stand-in for the sign-in SDK's (sapi2) callback of SapiAccountService.getTplStoken.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;

public interface GetTplStokenCallback {
    void onStart();

    void onSuccess(SapiResult result);

    void onFailure(SapiResult result);

    void onFinish();
}
