/*
 * Sends an HttpRequest over HttpURLConnection and returns the status code and the whole response
 * body as an HttpResponse. The steps run in a fixed order: configure the connection, connect,
 * write the body, then read the status and the stream.
 */
package com.baidu.common.klog.a;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

public class HttpRequester {
	/**
	 * Returns null whenever an IOException or AssertionError is thrown, so callers must check for
	 * null before reading the code or body.
	 */
	public static HttpResponse send(HttpRequest req) {
		HttpResponse response = null;
		try {
			URL url = new URL(req.getUrl());
			Proxy proxy = req.getProxy();
			HttpURLConnection connection;
			if (proxy == null) {
				connection = (HttpURLConnection) url.openConnection();
			} else {
				connection = (HttpURLConnection) url.openConnection(proxy);
			}
			// The connect timeout is 40 seconds and the read timeout is 60 seconds.
			connection.setConnectTimeout(40000);
			connection.setReadTimeout(60000);
			if ("POST".equals(req.getMethod())) {
				connection.setDoOutput(true);
			}
			for (Map.Entry<String, String> entry : req.getHeaders().entrySet()) {
				connection.addRequestProperty(entry.getKey(), entry.getValue());
			}
			connection.setInstanceFollowRedirects(false);
			connection.setUseCaches(req.isUseCaches());
			// Headers, redirect and cache settings are applied before connect because an
			// HttpURLConnection accepts no request properties once it is open.
			connection.connect();
			byte[] body = req.getBody();
			if (body != null) {
				DataOutputStream wr = new DataOutputStream(
						connection.getOutputStream());
				wr.write(body);
				wr.flush();
				wr.close();
			}
			InputStream is;
			// Redirects are not followed, so any code other than 200, a 3xx included, has its body
			// read from the error stream when there is one.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				is = connection.getErrorStream();
				if (is == null) {
					is = connection.getInputStream();
				}
			} else {
				is = connection.getInputStream();
			}

			ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
			BufferedInputStream in = new BufferedInputStream(is);

			// Copies the stream in 1024-byte chunks until read returns -1, so the whole body is
			// held in memory.
			byte[] data = new byte[1024];
			int count = -1;
			while ((count = in.read(data)) != -1) {
				outSteam.write(data, 0, count);
			}
			connection.disconnect();
			outSteam.close();
			in.close();
			response = new HttpResponse(connection.getResponseCode(),
					outSteam.toByteArray());
		} catch (IOException e) {
		} catch (AssertionError e) {
		}
		return response;
	}
}
