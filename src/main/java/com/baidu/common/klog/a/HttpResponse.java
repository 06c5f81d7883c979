/*
 * An immutable pair of status code and body; the no-argument constructor marks an empty response
 * with code -1 and a null body.
 */
package com.baidu.common.klog.a;

public class HttpResponse {
	private int code;
	private byte[] body;

	public HttpResponse(int code, byte[] body) {
		this.code = code;
		this.body = body;
	}

	public HttpResponse() {
		code = -1;
		body = null;
	}

	public int getCode() {
		return code;
	}

	public byte[] getBody() {
		return body;
	}
}
