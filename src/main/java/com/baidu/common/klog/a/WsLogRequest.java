/*
 * Describes a request for the JsonResponseParser network layer that sends raw bytes to a fixed
 * path as a non-cacheable, compressed background request whose reply is only logged.
 */
package com.baidu.common.klog.a;

import com.baidu.common.helper.LogUtils2;
import com.baidu.net.ETagNetworkResponse;
import com.baidu.net.JsonResponseParser;
import com.baidu.net.RequestParams;

public class WsLogRequest extends JsonResponseParser {
	public String tag;
	public String extra;
	private RequestParams buffer;
	private String path;

	public Object parseNetworkResponse(ETagNetworkResponse response) {
		return parseResponse(response);
	}

	public WsLogRequest(String path) {
		this.path = path;
	}

	/**
	 * Each call replaces the body bytes of the shared params rather than adding to them;
	 * createParams later hands out this same object.
	 */
	public void appendData(byte[] data) {
		if (buffer == null) {
			buffer = new RequestParams();
		}
		buffer.setBodyBytes(data);
	}

	@Override
	protected RequestParams createParams() {
		if (buffer == null) {
			buffer = new RequestParams();
		}
		return buffer;
	}

	@Override
	protected String getBaseUrl() {
		return path;
	}

	@Override
	protected int getUrlMode() {
		return 1;
	}

	public boolean isCacheable() {
		return false;
	}

	public boolean isCompressed() {
		return true;
	}

	public boolean isBackground() {
		return true;
	}

	/**
	 * Logs the request id, discards the reply and always returns an empty string.
	 */
	public String parseResponse(ETagNetworkResponse response) {
		LogUtils2.logDebug("guizi[" + getRequestId() + "]", "parse-ws-log-response");
		return "";
	}
}
