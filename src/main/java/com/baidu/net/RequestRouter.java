/*
 * Static registries keyed by an integer id route request work to an interceptor or a codec, and
 * the default variants use id 0. Interceptor routes look up the id and call the interceptor
 * directly. Codec routes other than encode and decode skip the call when no codec is registered.
 */
package com.baidu.net;

import android.support.annotation.NonNull;
import android.util.SparseArray;

public class RequestRouter {


    private static SparseArray<RequestInterceptor> interceptors = new SparseArray<>();
    private static SparseArray<RequestCodec> codecs = new SparseArray<>();


    public static void register(int id, @NonNull RequestInterceptor interceptor) {
        interceptors.append(id, interceptor);
    }

    static void routeStream(int id,RequestParams params,NetRequest request){
        // An interceptor must be registered under id before this is called, because get returns
        // null for an unknown id.
        if(interceptors!=null) {
            interceptors.get(id).interceptStream(params, request);
        }
    }


    static void routeCall(int id,RequestHeaders headers,NetRequest request){
        if(interceptors!=null) {
            // Same rule as routeStream: the id needs a registered interceptor.
            interceptors.get(id).interceptCall(headers, request);
        }
    }

    static void routeCodecCall(int id,RequestHeaders headers,NetRequest request){
        RequestCodec codec = codecs.get(id);
        if (codec != null) {
            codec.onCall(headers, request);
        }
    }

    static void dispatchCall(RequestHeaders headers){
        // Fixed to id 0, so a codec must sit at 0 for the event to reach anyone.
        dispatchCallTo(0, headers);
    }

    static void dispatchCallTo(int id, RequestHeaders headers) {
        RequestCodec codec = codecs.get(id);
        if (codec != null) {
            codec.onEvent(headers);
        }
    }

    static <T> NetResult<T> routeRequest(int id, NetResult<T> result, NetRequest<T> request) {

         // As with the other interceptor routes, an interceptor must be registered under id
         // beforehand.
         return interceptors.get(id).interceptRequest(result, request);
    }

    static Flag createEmptyRequest(int id) {
        // Starts from a Flag built with false and lets the id's codec wrap it. Without a codec,
        // the plain flag is returned.
        Flag flag = new Flag(false);
        RequestCodec codec = codecs.get(id);
        if (codec != null) {
            return codec.wrapRequest(flag);
        }
        return flag;
    }

    static void dispatchOp(RequestInfo info){
        dispatchOpTo(0, info);
    }

    static void dispatchOpTo(int id, RequestInfo info) {
        if (interceptors != null) {
            // Like the other interceptor routes, this needs an interceptor under id, and
            // dispatchOp always uses id 0.
            interceptors.get(id).handleEvent(info);
        }
    };

    static byte[] encodeDefault(WsMessage message) {

       return encodeWith(0, message);
    }

    static byte[] encodeWith(int id, WsMessage message) {

        // A null message returns null without touching the codec. Otherwise a codec must be
        // registered under id.
        return  (message != null) ? codecs.get(id).encode(message) : null;
    }

    static WsMessage decodeDefault(byte[] bytes) {

       return decodeWith(0,bytes);
    }

    static WsMessage decodeWith(int id, byte[] bytes) {

        // Same null rule as encodeWith: null bytes give a null message.
        return (bytes != null) ? codecs.get(id).decode(bytes) : null;
    }


    /**
     * RequestQueue passes a request's method as the id, so each method value in use needs a
     * registered interceptor.
     */
    static boolean isReady(int id) {
        return interceptors.get(id).isReady();
    };

}
