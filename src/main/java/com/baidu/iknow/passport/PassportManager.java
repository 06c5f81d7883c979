/*
 * Wraps the SAPI account SDK singleton behind one shared manager for the passport module. init
 * builds the SDK configuration, and the session getters, relogin, logout and getTplStoken then
 * read or act on SapiAccountManager's current session. The manager also keeps the login and
 * register handlers that other screens fetch through the getters. startLogin stores its handler
 * before it opens LoginActivity.
 */
package com.baidu.iknow.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.iknow.passport.response.ILoginHandler;
import com.baidu.iknow.passport.response.IPhoneBindHandler;
import com.baidu.iknow.passport.response.IRegistHandler;
import com.baidu.iknow.passport.response.PageActionListener;
import com.baidu.iknow.passport.view.LoginActivity;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiResponse;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PassportManager {

    // 百度账户登录SDK
    private static PassportManager instance = null;
    /**
     * Assigned by startLogin just before the login activity is started and returned by
     * getLoginHandler. It is kept until the next startLogin call replaces it.
     */
    private ILoginHandler loginHandler;
    private IRegistHandler registHandler;
    private IPhoneBindHandler phoneBindHandler;

    private PassportManager() {

    }

    /**
     * Lazy creation with a check outside and inside the class lock, so the first call builds the
     * instance and later calls return the same one.
     */
    public static PassportManager getInstance() {
        if (instance == null) {
            synchronized (PassportManager.class) {
                if (instance == null) {
                    instance = new PassportManager();
                }
            }
        }
        return instance;
    }

    public ILoginHandler getLoginHandler() {
        return loginHandler;
    }

    public IRegistHandler getRegistHandler() {
        return registHandler;
    }

    public void setRegistHandler(IRegistHandler handler) {
        this.registHandler = handler;
    }

    public IPhoneBindHandler getPhoneBindHandler() {
        return phoneBindHandler;
    }

    //---重登录
    public void relogin(final String scene, final PageActionListener actionListener) {
		final SapiAccount session = SapiAccountManager.getInstance().getSession();
		// With no session there is nothing to relogin, so the listener gets onItemSelected(0) at
		// once and no request is sent.
		if (session == null) {
            actionListener.onItemSelected(0);
            return;
        }
		// The relogin request is built only from the stored session's credentials; no password is
		// asked for here.
		SapiAccount.ReloginCredentials reloginCredentials = session.getReloginCredentials();

        //重登录回调
		if (Looper.myLooper() == null) {
            // The guard matters because Looper.prepare throws if the calling thread already has a
            // Looper.
            Looper.prepare();
        }
        // Maps the SDK outcome onto the page listener: success calls onPrimaryAction, network
        // failure calls onSecondaryAction, and a system error calls onItemSelected with the SDK
        // error code. Callers can therefore see 0 for "no session" and other values for SDK
        // errors.
        SapiCallBack<SapiResponse> callback = new SapiCallBack<SapiResponse>() {
            @Override
			public void onSuccess(SapiResponse sapiResponse) {
        			actionListener.onPrimaryAction();
            }

			@Override
            public void onNetworkFailed() {
                actionListener.onSecondaryAction();
            }

			@Override
            public void onSystemError(int error) {
        			// Same guard as before the request, applied on whatever thread delivers the
        			// error.
        			if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
					actionListener.onItemSelected(error);
			}
			
        };
        // Nothing is returned here; the outcome reaches the caller only through the callback
        // above.
        SapiAccountManager.getInstance().getAccountService().relogin(callback, reloginCredentials);

    }

	public String getUid() {
        SapiAccount session = SapiAccountManager.getInstance().getSession();
		// A missing session gives "" rather than null, matching getBduss and getDisplayName.
		if (session == null) {
			return "";
		}
		return session.uid;
    }

    public String getBduss() {
        // Reads the session's bduss field by key; a null value becomes "".
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
		if (bduss == null) {
			return "";
		}
		return bduss;
    }

    public String getDisplayName() {
        SapiAccount session = SapiAccountManager.getInstance().getSession();
		if (session == null) {
			return "";
		}
		return session.displayname;
    }

    public boolean isLogin() {
       return SapiAccountManager.getInstance().isLogin();
	}
	
    // 退出登录
	public void logout() {
		SapiAccountManager.getInstance().logout();
	}
    public boolean isSocialLogin() {
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        // False both when no one is logged in and when the session is an ordinary account.
        return (session != null && session.isSocialAccount());
    }

    public void init(Context context, String bduss,  String partner, String source, boolean isDebug, int environment) {
        Domain domain = Domain.DOMAIN_RD;
        // Environment codes: 2 gives DOMAIN_RD, 1 gives DOMAIN_QA, and any other value, for
        // example 0 or 5, gives DOMAIN_ONLINE.
        if (environment == 2) {
            domain = Domain.DOMAIN_RD;
        } else if (environment == 1) {
            domain = Domain.DOMAIN_QA;
        } else {
            domain = Domain.DOMAIN_ONLINE;
        }

        // The skin CSS comes from the app's assets; the three product line values are passed in
        // the order bduss, partner, source, and login sharing starts in silent mode.
        SapiConfiguration configuration = new SapiConfiguration.Builder(context)
                .skin("file:///android_asset/sapi_theme/style.css")
                .setProductLineInfo(bduss,partner,source)
                .setRuntimeEnvironment(domain)
                .initialShareStrategy(LoginShareStrategy.SILENT).debug(isDebug).build();

        SapiAccountManager.getInstance().init(configuration);
    }
    
    /**
     * 启动登录界面
     */
    public void startLogin(Context context, ILoginHandler handler) {
        this.loginHandler = handler;
        Intent intent = LoginActivity.createIntent(context);
        // NEW_TASK lets this start from a non-Activity context such as the application context,
        // where Android requires that flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

	public String getLoginTypeName(Context context, int loginType) {
        String loginTypeStr = "";
        // Login type codes: 1 QQ, 2 Renren, 3 Sina Weibo, 4 Tencent Weibo, and anything else maps
        // to the unknown label.
        switch (loginType) {
            case 3:
                loginTypeStr = context.getString(PassportResources.StringRes2.login_type_sinaweibo);
            break;
            case 1:
                loginTypeStr = context.getString(PassportResources.StringRes2.login_type_qq);
            break;
            case 4:
                loginTypeStr = context.getString(PassportResources.StringRes2.login_type_tencentweibo);
            break;
            case 2:
                loginTypeStr = context.getString(PassportResources.StringRes2.login_type_renren);
            break;
            default:
                loginTypeStr = context.getString(PassportResources.StringRes2.login_type_unknown);
            break;
        }
		return loginTypeStr;
    }
	
    /**
     * 获取指定tpl的stoken
     */
    public String getTplStoken(String tpl) {
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        String tplStoken = null;
        SapiAccountService service = SapiAccountManager.getInstance().getAccountService();

        // Without an account service the method returns null and makes no request.
        if (service != null) {
            // The SDK takes a list of tpls, so the single requested tpl is wrapped in a
            // one-element list.
            List<String> tpls = new LinkedList<String>();
            tpls.add(tpl);

            // The token returned by this method is read from the map that service.getTplStoken
            // returns, not from this callback.
            GetTplStokenCallback callback = new GetTplStokenCallback() {
                @Override
                public void onFailure(SapiResult result) {
                    handleFailureResult((GetTplStokenResult) result);
                }

                @Override
                public void onSuccess(SapiResult result) {
                    handleSuccessResult((GetTplStokenResult) result);
                }

                public void handleSuccessResult(GetTplStokenResult result) {
                    if (result != null && result.tplStokenMap != null) {
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                public void handleFailureResult(GetTplStokenResult result) {
                }
            };

            // Any exception leaves tplStoken null. A null result can mean no service, no map, no
            // entry for tpl, or a thrown error.
            try {
                Map<String, String> stokenMap = service.getTplStoken(callback, bduss, tpls);
                if (stokenMap != null) {
                    tplStoken = stokenMap.get(tpl);
                }
            } catch (Exception e) {
            }
        }
        return tplStoken;
    }

}
