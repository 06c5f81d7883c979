/*
 * Sends form-encoded POST requests through HttpURLConnection and returns the response body as
 * bytes. post appends a path to Config's host, opens a connection with fixed timeouts and the
 * optional static proxy, writes the encoded body, wraps the reply in an Apache-style response, and
 * reads the body through pooled buffers when the status is 200. The proxy is set by init or
 * setProxy and read for each new connection. Every failure is logged and ends as a null result.
 */
package com.baidu.kspush.common;

import android.content.Context;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HttpUtil {
	public static final int DEFAULT_TIMEOUT_MS = 2500;
	private static int DEFAULT_POOL_SIZE = 4096;
	/**
	 * Pool of reusable byte arrays, capped at DEFAULT_POOL_SIZE bytes kept in total, shared by all
	 * body reads.
	 */
	private static ByteArrayPool sByteArrayPool = new ByteArrayPool(
			DEFAULT_POOL_SIZE);

	private static Proxy sProxy;

	private static CommonLog log = CommonLog.getLog("HttpUtil");

	public static synchronized void init(Context context) {
		setProxy(NetUtil.getProxy());
	}

	/**
	 * Puts the separator before every pair, so {a=1, b=2} with ";" gives ";a=1;b=2" in map
	 * iteration order; a null map gives "". Values are not URL-encoded.
	 */
	private static String buildCommonParams(Map<String, String> commonParams, String sepere) {
		StringBuilder sb = new StringBuilder();
		if (commonParams != null) {
			Iterator<Entry<String, String>> it = commonParams.entrySet()
					.iterator();
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				sb.append(sepere).append(entry.getKey()).append("=")
						.append(entry.getValue());
			}
		}
		return sb.toString();
	}

	/**
	 * Copies the stream through a 1024-byte pooled read buffer. The finally block runs on success
	 * and failure alike, consuming the entity to close its stream and returning both buffers to
	 * the pool.
	 */
	private static byte[] entityToBytes(HttpEntity entity) throws Exception {
		PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(
				sByteArrayPool, (int) entity.getContentLength());
		byte[] buffer = null;
		try {
			InputStream in = entity.getContent();
			if (in == null) {
				throw new Exception("content empty");
			}
			buffer = sByteArrayPool.getBuf(1024);
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} finally {
			try {
				// Close the InputStream and release the resources by
				// "consuming the content".
				entity.consumeContent();
			} catch (IOException e) {
			}
			sByteArrayPool.returnBuf(buffer);
			bytes.close();
		}
	}

	public static byte[] post(Map<String, String> postParams, String url,Map<String, String> commonParams) {
		try {
			HttpURLConnection connection = openConnection(new URL(Config.getHttpHost() + url));
			connection.addRequestProperty("X-Wap-Proxy-Cookie", "none");
			// Common parameters travel as a Cookie header, not in the body.
			connection.addRequestProperty("Cookie", buildCommonParams(commonParams, ";"));
			connection.setRequestMethod("POST");
			byte[] body = encodeParameters(postParams);
			// With no parameters, nothing is written and no content type is set.
			if (body != null) {
				connection.setDoOutput(true);
				connection.addRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
				DataOutputStream out = new DataOutputStream(connection.getOutputStream());
				out.write(body);
				out.close();
			}

			ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);

			// getResponseCode gives -1 for a reply that is not valid HTTP; the IOException thrown
			// here ends as a null result.
			if (connection.getResponseCode() == -1) {
				throw new IOException("Could not retrieve response code from HttpUrlConnection.");
			}

			StatusLine responseStatus = new BasicStatusLine(protocolVersion, connection.getResponseCode(), connection.getResponseMessage());
			BasicHttpResponse response = new BasicHttpResponse(responseStatus);
			response.setEntity(entityFromConnection(connection));
			// The status line comes back under a null key and is skipped; only the first value of
			// a repeated header is kept.
			for (Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if (header.getKey() != null) {
					Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
					response.addHeader(h);
				}
			}
			int statusCode = response.getStatusLine().getStatusCode();
			// Only 200 yields a body; any other code, including other 2xx codes, returns null.
			if (statusCode == HttpStatus.SC_OK) {
				return entityToBytes(response.getEntity());
			} else {
				log.d("status code error %d", statusCode);
			}
		} catch (SocketTimeoutException e) {
			log.e(e, "SocketTimeoutException");
		} catch (ConnectTimeoutException e) {
			log.e(e, "ConnectTimeoutException");
		} catch (MalformedURLException e) {
			log.e(e, "MalformedURLException");
		} catch (IOException e) {
			log.e(e, "IOException");
		} catch (Exception e) {
			log.e(e, "Unhandled exception %s", e.toString());
		}
		return null;
	}

	/**
	 * getInputStream throws on error status codes, so the error stream is used instead.
	 */
	private static HttpEntity entityFromConnection(HttpURLConnection connection) {
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream inputStream;
		try {
			inputStream = connection.getInputStream();
		} catch (IOException ioe) {
			inputStream = connection.getErrorStream();
		}
		entity.setContent(inputStream);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		return entity;
	}

	/**
	 * A null or empty map gives null. Otherwise each key and value is UTF-8 URL-encoded and every
	 * pair ends in '&', so {a="x y"} becomes "a=x+y&".
	 */
	private static byte[] encodeParameters(Map<String, String> params) {
		if (params == null || params.size() == 0) {
			return null;
		} else {
			StringBuilder encodedParams = new StringBuilder();
			try {
				for (Entry<String, String> param : params.entrySet()) {
					encodedParams.append(URLEncoder.encode(param.getKey(),"UTF-8"));
					encodedParams.append('=');
					encodedParams.append(URLEncoder.encode(param.getValue(),"UTF-8"));
					encodedParams.append('&');
				}
				return encodedParams.toString().getBytes("UTF-8");
			} catch (UnsupportedEncodingException uee) {
				throw new RuntimeException("Encoding not supported: UTF-8",uee);
			}
		}
	}

	private static HttpURLConnection openConnection(URL url) throws IOException {
		HttpURLConnection connection = createConnection(url);
		connection.setConnectTimeout(DEFAULT_TIMEOUT_MS);
		connection.setReadTimeout(DEFAULT_TIMEOUT_MS);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		return connection;
	}

	private static HttpURLConnection createConnection(URL url)
			throws IOException {
		// With no proxy set, the connection uses the default route.
		HttpURLConnection connection = (HttpURLConnection) (getProxy() == null ? url
				.openConnection() : url.openConnection(getProxy()));
		return (HttpURLConnection) connection;
	}

	public static Proxy getProxy() {
		return sProxy;
	}

	public static void setProxy(Proxy proxy) {
		HttpUtil.sProxy = proxy;
	}

}
