/*
 * performRequest clones the shared client to apply the request's timeout to connect, read and
 * write. It copies the URL, headers and method into an OkHttp request, runs it synchronously and
 * rebuilds the answer as an Apache HttpResponse for Volley. The body is not read here: the entity
 * wraps the live response stream, so the stream stays open until the caller consumes it.
 */
package com.baidu.common.volley.okhttp;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Volley's HttpStack over an OkHttpClient. */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The clone leaves the shared client's settings untouched while this call's timeouts
        // change; e.g. a 2500 ms request timeout applies to each of the three phases separately.
        OkHttpClient callClient = client.clone();
        int timeout = request.getTimeoutMs();
        callClient.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        callClient.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        callClient.setWriteTimeout(timeout, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
        builder.url(request.getUrl());
        // Additional headers are put last, so they override the request's own header of the same
        // name; the HashMap keeps one value per name.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            builder.addHeader(h.getKey(), h.getValue());
        }
        setMethod(builder, request);

        // execute blocks the calling thread, and an IOException from the call propagates to the
        // caller.
        Response response = callClient.newCall(builder.build()).execute();
        BasicStatusLine status = new BasicStatusLine(protocol(response.protocol()),
                response.code(), response.message());
        BasicHttpResponse result = new BasicHttpResponse(status);
        ResponseBody body = response.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(body.byteStream());
        // contentLength is -1 when the length is unknown.
        entity.setContentLength(body.contentLength());
        // Encoding and content type are set only when present, so a missing header leaves them
        // unset.
        String encoding = response.header("Content-Encoding");
        if (encoding != null) {
            entity.setContentEncoding(encoding);
        }
        MediaType type = body.contentType();
        if (type != null) {
            entity.setContentType(type.toString());
        }
        result.setEntity(entity);
        com.squareup.okhttp.Headers responseHeaders = response.headers();
        // Headers are copied by index, so a repeated name becomes several separate headers.
        for (int i = 0; i < responseHeaders.size(); i++) {
            result.addHeader(new BasicHeader(responseHeaders.name(i), responseHeaders.value(i)));
        }
        return result;
    }

    private static void setMethod(com.squareup.okhttp.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            // The legacy method sends a POST only when getPostBody gives bytes; otherwise no
            // method is set and the builder's default, GET, is used.
            case Request.Method.DEPRECATED_GET_OR_POST: {
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            }
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(body(request));
                break;
            case Request.Method.PUT:
                builder.put(body(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.PATCH:
                builder.patch(body(request));
                break;
            // Any method code not listed here ends in IllegalStateException before anything is
            // sent.
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static RequestBody body(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            // OkHttp requires a body for POST, PUT and PATCH, so a null body becomes an empty one.
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    /**
     * Maps OkHttp's protocol to the status line's version; HTTP_1_1 and any value not listed give
     * HTTP/1.1.
     */
    private static ProtocolVersion protocol(Protocol p) {
        switch (p) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            case HTTP_1_1:
            default:
                return new ProtocolVersion("HTTP", 1, 1);
        }
    }
}
