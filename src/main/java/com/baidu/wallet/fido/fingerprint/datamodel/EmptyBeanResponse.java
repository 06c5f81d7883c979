/*
 * Base response that accepts every reply as valid and stores nothing; subclasses override only
 * what they need.
 */
package com.baidu.wallet.fido.fingerprint.datamodel;

import android.content.Context;

import com.baidu.apollon.beans.IBeanResponse;

/**
 * 空的实现
 */
class EmptyBeanResponse implements IBeanResponse {

    @Override
    public boolean checkResponseValidity() {
        return true;
    }

    @Override
    public void storeResponse(Context ctx) {
        // do nothing
    }
}
