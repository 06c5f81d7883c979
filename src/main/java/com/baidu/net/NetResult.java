/*
 * Outcome of a request: a success holds data and a failure holds a RequestError. isSuccess checks
 * only that the error is null, so a success with null data still counts as success.
 */
package com.baidu.net;

public class NetResult<T> {
    public final T data;
    public boolean delivered = false;
    /**
     * Sentinel with both fields null, so it reports isSuccess; deliverResult drops a routed result
     * that is this exact instance.
     */
    public static NetResult<Void> EMPTY = new NetResult<>(null, null);

    /**
     * Returns a successful response containing the parsed result.
     */
    public static <T> NetResult<T> success(T data) {
        return new NetResult<T>(data);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> NetResult<T> failure(RequestError error) {
        return new NetResult<T>(error);
    }

    /**
     * Error, or null in the case of success.
     */
    public final RequestError error;

    private NetResult(RequestError error) {
        this.data = null;
        this.error = error;
    }

    private NetResult(T data) {
        this.data = data;
        this.error = null;
    }

    private NetResult(T data, RequestError error) {
        this.data = data;
        this.error = error;
    }

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public interface Callback<T> {
        void onComplete(NetResult<T> result);
    }
}
