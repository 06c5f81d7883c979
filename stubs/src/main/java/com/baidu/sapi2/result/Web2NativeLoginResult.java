// Stand-in for the sign-in SDK's (sapi2) result of taking a web login over into the app.
package com.baidu.sapi2.result;

public class Web2NativeLoginResult extends SapiResult {
}
