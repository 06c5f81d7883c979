// Stand-in for the sign-in SDK's (sapi2) response of a successful account service call.
package com.baidu.sapi2.shell.response;

public class SapiResponse {
    public String uid;
    public String bduss;
    public String displayname;
}
