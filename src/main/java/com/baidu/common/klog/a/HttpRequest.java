/*
 * Holds the settings of one HTTP call, built through the nested Builder and read by
 * HttpRequester.send, which opens the connection from the URL and proxy, adds each header, and
 * writes the body when it is not null. The Builder starts with POST, caching off, no proxy and an
 * empty header map.
 */
package com.baidu.common.klog.a;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
	private String url;
	private byte[] body;
	private String method;
	private boolean useCaches;
	private Proxy proxy;
	private Map<String, String> headers;

	public HttpRequest(String url, byte[] body, String method,
			boolean useCaches, Proxy proxy, Map<String, String> headers) {
		this.url = url;
		this.body = body;
		this.method = method;
		this.useCaches = useCaches;
		this.proxy = proxy;
		this.headers = headers;
	}

	public String getUrl() {
		return url;
	}

	public byte[] getBody() {
		return body;
	}

	public boolean isUseCaches() {
		return useCaches;
	}

	public Proxy getProxy() {
		return proxy;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getMethod() {
		return method;
	}

	public static class Builder {
		private String url;
		private byte[] body;
		/**
		 * HttpRequester.send turns on request output only when the method equals "POST".
		 */
		private String method = "POST";
		private boolean useCaches = false;
		private Proxy proxy = null;
		private Map<String, String> headers = new HashMap<String, String>();

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setBody(byte[] body) {
			this.body = body;
			return this;
		}

		public Builder setMethod(String method) {
			this.method = method;
			return this;
		}

		// a null value removes the header
		public Builder putHeader(String key, String value) {
			if (value == null) {
				headers.remove(key);
			} else {
				headers.put(key, value);
			}
			return this;
		}

		/**
		 * The builder's own header map is passed on, so headers put after build also show up in
		 * the built request.
		 */
		public HttpRequest build() {
			return new HttpRequest(url, body, method, useCaches, proxy,
					headers);
		}
	}

}
