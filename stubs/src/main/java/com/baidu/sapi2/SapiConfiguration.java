// Stand-in for the sign-in SDK's (sapi2) configuration: the app context whose storage keeps the
// accounts, the product line (tpl, app id, sign key), environment, share strategy and debug flag.
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;

public class SapiConfiguration {
    public final Context context;
    public final String skin;
    public final String tpl;
    public final String appId;
    public final String appSignKey;
    public final Domain environment;
    public final LoginShareStrategy loginShareStrategy;
    public final boolean debug;

    private SapiConfiguration(Builder b) {
        context = b.context;
        skin = b.skin;
        tpl = b.tpl;
        appId = b.appId;
        appSignKey = b.appSignKey;
        environment = b.environment;
        loginShareStrategy = b.strategy;
        debug = b.debug;
    }

    public static class Builder {
        private final Context context;
        private String skin;
        private String tpl;
        private String appId;
        private String appSignKey;
        private Domain environment = Domain.DOMAIN_ONLINE;
        private LoginShareStrategy strategy = LoginShareStrategy.SILENT;
        private boolean debug;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder skin(String skin) {
            this.skin = skin;
            return this;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            this.tpl = tpl;
            this.appId = appId;
            this.appSignKey = appSignKey;
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            this.environment = domain;
            return this;
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        // Options of the wallet SDK's own sign-in pages, which this stand-in does not show.
        public Builder setSocialBindType(com.baidu.sapi2.utils.enums.BindType bindType) {
            return this;
        }

        public Builder smsLoginConfig(SmsLoginConfig config) {
            return this;
        }

        public Builder configurableViewLayout(com.baidu.sapi2.utils.enums.Switch on) {
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SapiConfiguration build() {
            return new SapiConfiguration(this);
        }
    }

    /** Which SMS sign-in options the wallet SDK's sign-in page shows. */
    public static class SmsLoginConfig {
        public final com.baidu.sapi2.utils.enums.Switch flagShowLoginLink;
        public final com.baidu.sapi2.utils.enums.Switch flagShowSmsLoginLink;
        public final com.baidu.sapi2.utils.enums.Switch flagShowFastRegLink;

        public SmsLoginConfig(com.baidu.sapi2.utils.enums.Switch login, com.baidu.sapi2.utils.enums.Switch sms,
                com.baidu.sapi2.utils.enums.Switch fastReg) {
            this.flagShowLoginLink = login;
            this.flagShowSmsLoginLink = sms;
            this.flagShowFastRegLink = fastReg;
        }
    }
}
