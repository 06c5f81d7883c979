// Stand-in for the wallet/pay SDK's IBeanResponse: a parsed answer that can check itself.
package com.baidu.apollon.beans;

import android.content.Context;

public interface IBeanResponse {
    boolean checkResponseValidity();

    void storeResponse(Context context);
}
