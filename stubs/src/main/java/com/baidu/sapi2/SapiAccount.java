// Stand-in for the sign-in SDK's (sapi2) account: the signed-in user's uid, display name and
// session tokens; kept as JSON in the app's own SharedPreferences by SapiAccountService.
package com.baidu.sapi2;

import org.json.JSONException;
import org.json.JSONObject;

public class SapiAccount {
    public String uid;
    public String displayname;
    public String username;
    public String phone;
    public String bduss;
    public String ptoken;
    public String stoken;
    /** 0 for an account of this service; else the SocialType it was authorised through. */
    public int socialType;

    public boolean isSocialAccount() {
        return socialType != 0;
    }

    public ReloginCredentials getReloginCredentials() {
        ReloginCredentials credentials = new ReloginCredentials();
        credentials.account = username;
        credentials.uid = uid;
        credentials.bduss = bduss;
        return credentials;
    }

    JSONObject toJSON() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("uid", uid);
        o.put("displayname", displayname);
        o.put("username", username);
        o.put("phone", phone);
        o.put("bduss", bduss);
        o.put("ptoken", ptoken);
        o.put("stoken", stoken);
        o.put("socialType", socialType);
        return o;
    }

    static SapiAccount fromJSON(JSONObject o) {
        SapiAccount a = new SapiAccount();
        a.uid = o.optString("uid", null);
        a.displayname = o.optString("displayname", null);
        a.username = o.optString("username", null);
        a.phone = o.optString("phone", null);
        a.bduss = o.optString("bduss", null);
        a.ptoken = o.optString("ptoken", null);
        a.stoken = o.optString("stoken", null);
        a.socialType = o.optInt("socialType", 0);
        return a;
    }

    /** What SapiAccountService.relogin needs to renew the session of this account. */
    public static class ReloginCredentials {
        public String account;
        public String uid;
        public String bduss;
    }
}
