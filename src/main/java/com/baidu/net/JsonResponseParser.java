/*
 * Decodes responses into objects of the request's response type. HTTP bodies and cached bytes are
 * decoded to text and read with the shared Gson instance. Entity-tagged responses go through a
 * ParserFactory resolved from CompositionManager.
 */
package com.baidu.net;

import android.text.TextUtils;

import com.baidu.common.composition.CompositionManager;
import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.LogUtils2;
import com.android.volley.NetworkResponse;

/**
 *
 *  可把json返回解析为指定的bean对象
 */
public abstract class JsonResponseParser<T> extends NetRequest<T> {


    @Override
    protected T parseVolleyResponse(NetworkResponse volleyResponse) {
        LogUtils2.logDebug("guizi["+getRequestId()+"]", "parse-http-response");

        String jsonString = ResponseDecoder.decodeResponse(volleyResponse);

        // An empty or missing decoded body yields null, and Gson is not called.
        if (TextUtils.isEmpty(jsonString)){

            return null;

        }

        return JsonHelper.getGson().fromJson(jsonString, getResponseType());


    }

    @Override
    public T parseResponse(ETagNetworkResponse response) {

        LogUtils2.logDebug("guizi["+getRequestId()+"]", "parse-ws-response");

        // The factory is resolved on every call rather than kept in a field.
        ParserFactory parserFactory = CompositionManager.getInstance().resolve(ParserFactory.class);
        return parserFactory.<T>createParser(getResponseType()).parse(response);

    }

    /**
     * Used when a cached body is replayed. It repeats the HTTP path's decode, empty check and Gson
     * steps, but on raw bytes instead of a NetworkResponse.
     */
    public T parseCachedBytes(byte[] datas) {

        LogUtils2.logDebug("guizi["+getRequestId()+"]", "parse-ws-response-usecache");

        String jsonString = ResponseDecoder.decodeBytes(datas);

        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        return JsonHelper.getGson().fromJson(jsonString, getResponseType());
    }



}
