/*
 * Shows an authentication failure screen with a title and detail, plus one retry button whose
 * effect depends on the auth_state it was given. Pressing the button sends reauth bean 9 behind
 * progress dialog 0. On a response, the returned auth info replaces RNAuthDataManager's copy, and
 * the flow either restarts (state 2) or reopens ID card detection (state 4). Failure code 5003
 * logs the user out and starts a new login; other failures go to the base class. title, detail and
 * authState are restored from saved state or intent extras, using the same keys that
 * onSaveInstanceState writes.
 */
package com.baidu.wallet.rnauth.ui;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.controllers.IdCardDetectionController;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.BaiduWalletUtils;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.rnauth.RNAuthFlowUtils;
import com.baidu.wallet.rnauth.flow.RNAuthFlowManager;
import com.baidu.wallet.rnauth.data.RNAuthDataManager;
import com.baidu.wallet.rnauth.bean.RNAuthBeanFactory;
import com.baidu.wallet.rnauth.bean.RNAuthReauthBean;
import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;

public class RNAuthFailActivity extends RNAuthUiBaseActivity {
    public static String TAG = "RNAuthFailActivity";

    private String title = "";
    private String detail = "";
    private int authState = 0;
    private RNAuthReauthBean reauthBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadImageSrc(ResUtils.drawable(getActivity(), "wallet_rn_auth_ps_title_fail"));
        // Saved state takes priority over the intent so a recreated activity keeps its values;
        // keys missing from the extras leave title and detail null and authState 0.
        if (null != savedInstanceState) {
            this.title = savedInstanceState.getString("title");
            this.detail = savedInstanceState.getString("detail");
            this.authState = savedInstanceState.getInt("auth_state");
        } else {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                this.title = bundle.getString("title");
                this.detail = bundle.getString("detail");
                this.authState = bundle.getInt("auth_state");
            }
        }
        // Only states 2 and 4 change the button title; for any other state, handleResponse stores
        // the auth info and takes no further step.
        if (this.authState == 2) {
            this.setButtonTitle("重新认证");
        } else if (this.authState == 4) {
            this.setButtonTitle("重新拍摄");
        }
        initActionBar("wallet_rn_idcard_audit_title");
        setHeadTitle(title);
        setHeadSubTitle(detail);
        setButtonVisiable(true);
        setInputAreaVisiable(false);
    }

    @Override
    public boolean isBindCardHeadView() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BaiduWalletUtils.finishActivityAnim(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("title", title);
        outState.putSerializable("detail", detail);
        outState.putInt("auth_state", authState);
    }

    @Override
    public void buttonNextOnlick() {
        WalletGlobalUtils.safeShowDialog(this, 0, "");
        PayStatisticsUtil.onEventStart(this, "@reauth");
        // The bean is created once and reused on later taps; onDestroy removes all beans
        // registered under TAG.
        if (null == reauthBean) {
            reauthBean = (RNAuthReauthBean) RNAuthBeanFactory.getInstance().getBean(
                    getActivity(), 9, TAG);
        }
        reauthBean.setResponseCallback(this);
        reauthBean.execBean();
    }

    @Override
    public void handleResponse(int beanId, Object responseDataOriginal, String actionId) {
        WalletGlobalUtils.safeDismissDialog(this, 0);
        RNAuthInfoResponse response = null;
        // A response that is not an RNAuthInfoResponse is stored as null auth info.
        if (null != responseDataOriginal && responseDataOriginal instanceof RNAuthInfoResponse) {
            response = (RNAuthInfoResponse) responseDataOriginal;
        }
        PayStatisticsUtil.onEventEnd(this, "@reauth", 0);
        RNAuthDataManager.getInstance().setAuthInfo(response);
        if (authState == 2) {
            RNAuthFlowManager.getInstance().restartAuth(this);
        } else if (authState == 4) {
            // The detection callbacks are registered and this screen then finishes at once without
            // animation. A successful detection opens manual cert with dirgoback set to false; a
            // failed one cancels the whole auth using the application context.
            IdCardDetectionController.getInstance().startDetection(this, 1,
                    new IdCardDetectionController.IIdCardDetectionListener() {
                        @Override
                        public void onDetectOK(Bundle bundle) {
                            Intent intent = new Intent(getActivity(), RNAuthManualCertActivity.class);
                            bundle.putBoolean("dirgoback", false);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onDetectFailed(int iErrCode, String strErrMsg) {
                            RNAuthFlowUtils.cancelAuth(getApplicationContext());
                        }
                    }
            );
            finishWithoutAnim();
        }
    }

    @Override
    public void handleFailure(int beanId, int errorCode, String message) {
        WalletGlobalUtils.safeDismissDialog(this, 0);
        PayStatisticsUtil.onEventEnd(this, "@reauth", errorCode);
        // For 5003 the base failure handling is skipped: a please-login toast is shown, the user
        // is logged out, and on login success the new credentials are saved and onResume is called
        // directly; on login failure this screen finishes.
        if (errorCode == 5003) {
            GlobalUtils.toast(getActivity(), ResUtils.getString(getActivity(), "wallet_base_please_login"));
            AccountManager.getInstance(getActivity()).logout();
            BaiduWallet.getInstance().login(
                    new ILoginBackListener() {
                        public void onSuccess(int resultCode, String displayMessage) {
                            AccountManager.getInstance(getActivity()).saveBdussOrToken(resultCode,
                                    displayMessage);
                            onResume();
                        }

                        public void onFail(int resultCode, String displayMessage) {
                            finish();
                        }
                    }
            );
        } else {
            super.handleFailure(beanId, errorCode, message);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the beans tagged TAG and releases the shared detection controller before the base
        // teardown.
        BeanManager.getInstance().removeAllBeans(TAG);
        IdCardDetectionController.getInstance().release();
        super.onDestroy();
    }
}
