/*
 * Shows the screen after a successful real-name auth. The header texts come from the intent or
 * saved state, and the name and ID shown read-only come from RNAuthDataManager. The next button is
 * hidden, so back finishes the auth.
 */
package com.baidu.wallet.rnauth.ui;

import android.os.Bundle;
import android.view.View;

import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.rnauth.RNAuthFlowUtils;
import com.baidu.wallet.rnauth.data.RNAuthDataManager;

public class RNAuthSuccessActivity extends RNAuthUiBaseActivity {

    public static String BEAN_TAG = "RNAuthSuccessActivity";

    private String title = "";
    private String detail = "";

    @Override
    public boolean isBindCardHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so recreation keeps the shown texts.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            detail = savedInstanceState.getString("detail");
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                title = extras.getString("title");
                detail = extras.getString("detail");
            }
        }
        initActionBar("wallet_rn_idcard_audit_title");
        setHeadTitle(title);
        setHeadSubTitle(detail);
        // 成功情况下，tip上方没有button
        fillUserInfo();
        setButtonVisiable(false);
        setHeadImageSrc(ResUtils.drawable(getActivity(), "wallet_base_idcard_pic"));
    }

    /**
     * Locks both fields and fills them from RNAuthDataManager. Hides the ID tip and shows the name
     * tip, whose clicks go to this activity's inherited onClick.
     */
    private void fillUserInfo() {
        mRealNameInputArea.setTrueNameEnable(false);
        mRealNameInputArea.setIdCardEnable(false);
        mRealNameInputArea.setTrueName(RNAuthDataManager.getInstance().getTrueName());
        mRealNameInputArea.setIdCard(RNAuthDataManager.getInstance().getCertCode());
        mRealNameInputArea.getIdTip().setVisibility(View.GONE);
        mRealNameInputArea.getNameTip().setVisibility(View.VISIBLE);
        mRealNameInputArea.getNameTip().setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match the ones read back in onCreate; the base state is saved after them.
        outState.putSerializable("title", title);
        outState.putSerializable("detail", detail);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Ends the auth before the base class handles back.
        RNAuthFlowUtils.finishAuth();
        super.onBackPressed();
    };

}
