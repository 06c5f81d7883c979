/*
 * Mutable holder for a request's URL, content type and WebSocket URL; dispatchRequest creates a
 * fresh one and passes it to RequestRouter.dispatchOpTo.
 */
package com.baidu.net;

public class RequestInfo {
    protected String url;
    protected String contentType;
    protected String wsUrl;

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    public String getWsUrl() {
        return wsUrl;
    }
    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }
}
