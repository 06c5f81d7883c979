// Stand-in for the cloud storage SDK's BosClientConfiguration (com.baidubce, not served by Maven
// Central). The endpoint is the app's stand-in backend (AppConfig.getHost(), read by reflection so
// that this stub compiles on its own) unless setEndpoint names another.
package com.baidubce.services.bos;

import com.baidubce.auth.DefaultBceSessionCredentials;

public class BosClientConfiguration {

    private DefaultBceSessionCredentials credentials;
    private String endpoint;

    public void setCredentials(DefaultBceSessionCredentials credentials) {
        this.credentials = credentials;
    }

    public DefaultBceSessionCredentials getCredentials() {
        return credentials;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        if (endpoint != null) {
            return endpoint;
        }
        try {
            return (String) Class.forName("com.baidu.iknow.core.support.AppConfig").getMethod("getHost")
                    .invoke(null);
        } catch (Exception e) {
            return "http://127.0.0.1:8765";
        }
    }
}
