/*
 * Holds a request's query parameters, its final URL and an optional upload, and turns them into a
 * body. buildQuery encodes params for the query string. Once the URL is stored through urlEncode,
 * getBodyBytes and getBodyString lazily build one multipart form whose text fields are parsed back
 * from that URL's query. Both outputs are cached, so param changes after the first build are not
 * reflected in them.
 */
package com.baidu.net;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class RequestParams extends ParamEncoder {

    /**
     * Full request URL stored by urlEncode; buildMultipartBody parses its query, so it must be set
     * before any body is read.
     */
    private String url;
    /**
     * Either set through setBodyBytes or cached from the multipart body; getBodyBytes returns it
     * as-is when there is no upload.
     */
    private byte[] bodyBytes;
    private String bodyString;
    private com.squareup.okhttp.RequestBody multipartBody;
    protected final ConcurrentHashMap<String, String> params;
    protected final ConcurrentHashMap<String, String> formFields;
    protected final ConcurrentHashMap<String, File> files;
    protected final ConcurrentHashMap<String, byte[]> fileBytes;

    public RequestParams() {
        params = new ConcurrentHashMap<String, String>();
        formFields = new ConcurrentHashMap<String, String>();
        files = new ConcurrentHashMap<String, File>();
        fileBytes = new ConcurrentHashMap<String, byte[]>();
    }

    /**
     * Never changed here, so buildQuery always URL-encodes values.
     */
    private boolean encodeValues = true;

    public void urlEncode(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void putParam(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void putLong(String key, long value) {
        if (key != null) {
            params.put(key,
                    String.valueOf(value));
        }
    }

    public void putInt(String key, int value) {
        if (key != null) {
            params.put(key,
                    String.valueOf(value));
        }
    }

    /**
     * Keeps a single file: any earlier file under any key is removed first.
     */
    public void putFile(String key, File file) {
        if (key != null && file != null) {
            files.clear();
            files.put(key, file);
        }
    }

    public void putBoolean(String key, boolean value) {
        if (key != null) {
            // Booleans travel as "1" or "0".
            params.put(key, value ? "1" : "0");
        }
    }

    public String buildQuery() {
        return encodeParams(params, "&", encodeValues);
    }

    public boolean hasMultipart() {
        return files.size() > 0 || fileBytes.size() > 0;
    }

    /**
     * For an upload, the multipart body is built on first use and its serialized bytes are cached.
     * A write failure returns null without caching, so the next call tries again. Without an
     * upload it returns whatever setBodyBytes stored, possibly null.
     */
    byte[] getBodyBytes() {
        if (hasMultipart()) {
            buildMultipartBody();
            if (bodyBytes == null) {
                okio.Buffer buffer = new okio.Buffer();
                try {
                    multipartBody.writeTo(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                    buffer.clear();
                    return null;
                }
                bodyBytes = buffer.readByteArray();
            }
        }
        return bodyBytes;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    /**
     * For an upload, returns the multipart content type including its boundary; otherwise it stays
     * null and callers use their own content type.
     */
    String getBodyString() {
        if (hasMultipart()) {
            buildMultipartBody();
            if (multipartBody != null) {
                bodyString = multipartBody.contentType().toString();
            }
        }
        return bodyString;
    }

    public ConcurrentHashMap<String, String> getParams() {
        return params;
    }

    /**
     * Builds at most once and only when an upload exists. One Content-Disposition header is added
     * per entry, but the single part's body is the file or bytes of the last entry iterated;
     * putFile keeps files to one entry. fileBytes is used only when files is empty.
     */
    private void buildMultipartBody() {
        if (files.size() == 0 && fileBytes.size() == 0) {
            return;
        }
        if (multipartBody != null) {
            return;
        }
        com.squareup.okhttp.MultipartBuilder multipart = null;
        File file = null;
        byte[] bytes = null;
        com.squareup.okhttp.Headers.Builder fileHeaders = new com.squareup.okhttp.Headers.Builder();
        if (files.size() > 0) {
            for (Map.Entry entry : files.entrySet()) {
                file = (File) entry.getValue();
                fileHeaders
                        .add("Content-Disposition",
                                "form-data; name=\"" + (String) entry.getKey() + "\";filename=\""+((File)entry.getValue()).getName()+"\"");
            }
            fileHeaders.add("Content-Transfer-Encoding", "binary");
            com.squareup.okhttp.Headers headers = fileHeaders.build();
            multipart = new com.squareup.okhttp.MultipartBuilder().type(com.squareup.okhttp.MultipartBuilder.FORM)
                    .addPart(
                            headers,
                            com.squareup.okhttp.RequestBody.create(
                                    com.squareup.okhttp.MediaType.parse("application/octet-stream"),
                                    file));
        } else if (fileBytes.size() > 0) {
            for (Map.Entry entry : fileBytes.entrySet()) {
                bytes = (byte[]) entry.getValue();
                fileHeaders.add("Content-Disposition", "form-data; name=\"" + (String) entry.getKey() + "\";filename=\"1\"");
            }
            fileHeaders.add("Content-Transfer-Encoding", "binary");
            com.squareup.okhttp.Headers headers = fileHeaders.build();
            multipart = new com.squareup.okhttp.MultipartBuilder().type(com.squareup.okhttp.MultipartBuilder.FORM)
                    .addPart(
                            headers,
                            com.squareup.okhttp.RequestBody.create(
                                    com.squareup.okhttp.MediaType.parse("application/octet-stream"),
                                    bytes));
        }
        // Each query pair becomes a text/plain form field, e.g. a URL ending ?a=1&b= yields fields
        // a="1" and b="".
        List<NameValuePair> list = URLEncodedUtils.parse(URI.create(url), "UTF-8");
        for (NameValuePair pair : list) {
            String value = pair.getValue();
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            multipart.addFormDataPart(pair.getName(),
                    null,
                    com.squareup.okhttp.RequestBody.create(
                            com.squareup.okhttp.MediaType.parse("text/plain; charset=UTF-8"),
                            value));
        }
        multipartBody = multipart.build();
    }
}
