// Stand-in for the cloud storage SDK's BosClient (com.baidubce, not served by Maven Central).
// Multipart uploads keep their parts in memory; completing one stores the joined bytes at the
// app's stand-in backend (multipart POST to ENDPOINT/capi/common/imgupload, which keeps any bytes
// and serves them at /file/ID) and answers the served address as the object's location.
package com.baidubce.services.bos;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.services.bos.model.AbortMultipartUploadRequest;
import com.baidubce.services.bos.model.CompleteMultipartUploadRequest;
import com.baidubce.services.bos.model.CompleteMultipartUploadResponse;
import com.baidubce.services.bos.model.InitiateMultipartUploadRequest;
import com.baidubce.services.bos.model.InitiateMultipartUploadResponse;
import com.baidubce.services.bos.model.PartETag;
import com.baidubce.services.bos.model.UploadPartRequest;
import com.baidubce.services.bos.model.UploadPartResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BosClient {

    /**
     * In this stub, parts are kept in this static map, shared by every client in the process, not
     * at the storage service as in the real SDK. Only the process that started an upload can
     * complete it.
     */
    private static final Map<String, Upload> UPLOADS = new ConcurrentHashMap<>();

    private static final class Upload {
        final String bucket;
        final String key;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();

        Upload(String bucket, String key) {
            this.bucket = bucket;
            this.key = key;
        }
    }

    private final BosClientConfiguration config;

    public BosClient(BosClientConfiguration config) {
        if (config == null || config.getCredentials() == null) {
            throw new IllegalArgumentException("no credentials");
        }
        this.config = config;
    }

    public InitiateMultipartUploadResponse initiateMultipartUpload(InitiateMultipartUploadRequest request) {
        String id = UUID.randomUUID().toString();
        UPLOADS.put(id, new Upload(request.getBucketName(), request.getKey()));
        return new InitiateMultipartUploadResponse(request.getBucketName(), request.getKey(), id);
    }

    /**
     * Reads at most getPartSize bytes, and a stream that ends sooner gives a shorter part without
     * error. The ETag is the part's lower-case hex MD5, which is checked again on completion.
     */
    public UploadPartResponse uploadPart(UploadPartRequest request) {
        Upload upload = upload(request.getUploadId());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        long left = request.getPartSize();
        try {
            InputStream in = request.getInputStream();
            int n;
            while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                out.write(buf, 0, n);
                left -= n;
            }
        } catch (IOException e) {
            throw new BceClientException("cannot read part", e);
        }
        byte[] bytes = out.toByteArray();
        synchronized (upload) {
            upload.parts.put(request.getPartNumber(), bytes);
        }
        return new UploadPartResponse(new PartETag(request.getPartNumber(), md5(bytes)));
    }

    public CompleteMultipartUploadResponse completeMultipartUpload(CompleteMultipartUploadRequest request)
            throws JSONException {
        Upload upload = upload(request.getUploadId());
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        synchronized (upload) {
            // Parts are joined in tag-list order, and parts left off the list are dropped.
            for (PartETag tag : request.getPartETags()) {
                byte[] part = upload.parts.get(tag.getPartNumber());
                if (part == null || !md5(part).equals(tag.getETag())) {
                    throw new BceServiceException("InvalidPart", "part " + tag.getPartNumber() + " does not match");
                }
                all.write(part, 0, part.length);
            }
        }
        String answer = post(all.toByteArray(), upload.key);
        JSONObject json = new JSONObject(answer);
        if (json.optInt("errNo", -1) != 0) {
            throw new BceServiceException("InternalError", json.optString("errStr"));
        }
        String location = json.getJSONObject("data").getJSONObject("image").getString("url");
        // A failed post leaves the parts here for another try.
        UPLOADS.remove(request.getUploadId());
        return new CompleteMultipartUploadResponse(upload.bucket, upload.key, location);
    }

    /**
     * Unlike the real SDK, which asks the service to drop the parts, this stub only forgets the
     * in-memory record.
     */
    public void abortMultipartUpload(AbortMultipartUploadRequest request) {
        UPLOADS.remove(request.getUploadId());
    }

    private Upload upload(String uploadId) {
        Upload upload = uploadId == null ? null : UPLOADS.get(uploadId);
        if (upload == null) {
            throw new BceServiceException("NoSuchUpload", "no such upload: " + uploadId);
        }
        return upload;
    }

    private String post(byte[] bytes, String key) {
        String boundary = "----bos" + UUID.randomUUID();
        String name = key == null ? "object" : key.substring(key.lastIndexOf('/') + 1);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(config.getEndpoint() + "/capi/common/imgupload")
                    .openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setConnectTimeout(10000);
            c.setReadTimeout(30000);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
                        + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) {
                throw new BceServiceException("InternalError", "HTTP " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new BceClientException("cannot reach " + config.getEndpoint(), e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
