/*
 * Wraps a status code, body bytes and an entity tag as a Volley response, with empty headers and
 * notModified set to false.
 */
package com.baidu.net;

import com.android.volley.NetworkResponse;

import java.util.Collections;

public class ETagNetworkResponse  extends NetworkResponse {

    public String etag = "";

    public ETagNetworkResponse(int statusCode, String etag, byte[] data) {
        super(statusCode, data, Collections.<String, String>emptyMap(), false);
        this.etag = etag;
    }
}
