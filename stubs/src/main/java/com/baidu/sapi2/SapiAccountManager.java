// Stand-in for the sign-in SDK's (sapi2) entry point: holds the configuration and hands out the
// current session and the account service. Sessions live in the app's own SharedPreferences;
// nothing is sent anywhere.
package com.baidu.sapi2;

public class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    private SapiConfiguration configuration;
    private SapiAccountService accountService;

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    private SapiAccountManager() {
    }

    public synchronized void init(SapiConfiguration configuration) {
        this.configuration = configuration;
        this.accountService = new SapiAccountService(configuration);
    }

    public SapiConfiguration getSapiConfiguration() {
        return configuration;
    }

    /** Null until init. */
    public SapiAccountService getAccountService() {
        return accountService;
    }

    public SapiAccount getSession() {
        return accountService == null ? null : accountService.loadSession();
    }

    /** One field of the session ("uid", "bduss", "displayname", "ptoken", "stoken"), or null. */
    public String getSession(String key) {
        SapiAccount session = getSession();
        if (session == null || key == null) {
            return null;
        }
        switch (key) {
            case "uid":
                return session.uid;
            case "bduss":
                return session.bduss;
            case "displayname":
                return session.displayname;
            case "username":
                return session.username;
            case "ptoken":
                return session.ptoken;
            case "stoken":
                return session.stoken;
            default:
                return null;
        }
    }

    public boolean isLogin() {
        SapiAccount session = getSession();
        return session != null && session.bduss != null && session.bduss.length() > 0;
    }

    public void logout() {
        if (accountService != null) {
            accountService.clearSession();
        }
    }
}
