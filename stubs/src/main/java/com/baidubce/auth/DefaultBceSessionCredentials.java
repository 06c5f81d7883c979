// Stand-in for the cloud storage SDK's DefaultBceSessionCredentials (com.baidubce, not served by
// Maven Central): temporary access key, secret key and session token.
package com.baidubce.auth;

public class DefaultBceSessionCredentials {

    private final String accessKeyId;
    private final String secretKey;
    private final String sessionToken;

    public DefaultBceSessionCredentials(String accessKeyId, String secretKey, String sessionToken) {
        if (accessKeyId == null || secretKey == null || sessionToken == null) {
            throw new IllegalArgumentException("credentials must not be null");
        }
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
