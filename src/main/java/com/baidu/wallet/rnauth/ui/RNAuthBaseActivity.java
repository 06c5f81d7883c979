/*
 * On creation every screen of the flow fetches the cached request under the key request_id_rnauth
 * and casts it to RNAuthRequest.
 */
package com.baidu.wallet.rnauth.ui;

import android.os.Bundle;

import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.rnauth.datamodel.RNAuthRequest;

/**
 * Base of the real-name authentication screens: holds the authentication request that the flow
 * keeps in BeanRequestCache.
 */
public class RNAuthBaseActivity extends BeanActivity {
    protected RNAuthRequest mRNAuthRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the field is not yet set while the superclass's creation
        // runs; the cast fails if another type is cached under this key.
        mRNAuthRequest = (RNAuthRequest) BeanRequestCache.getInstance().getBeanRequestFromCache("request_id_rnauth");
    }

    @Override
    public void handleResponse(int beanId, Object response, String message) {
    }
}
