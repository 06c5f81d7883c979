// Stand-in for the wallet/pay SDK's RestNameValuePair: one request parameter.
package com.baidu.apollon.restnet;

public class RestNameValuePair {
    private final String name;
    private final String value;

    public RestNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
