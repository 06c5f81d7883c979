/*
 * Shows the manual identity check screen with the user's name and ID number filled in read-only,
 * and starts ID card photo detection when the button is pressed. Heading text and skip visibility
 * come from the auth info held by RNAuthDataManager. A successful detection hands its result
 * bundle to RNAuthManualCertActivity; a failed detection is ignored and the user stays on this
 * screen. Skipping ends the flow, either directly or through the success screen when the response
 * asks for step 4.
 */
package com.baidu.wallet.rnauth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.controllers.IdCardDetectionController;
import com.baidu.wallet.rnauth.RNAuthFlowUtils;
import com.baidu.wallet.rnauth.flow.RNAuthFlowManager;
import com.baidu.wallet.rnauth.data.RNAuthDataManager;
import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;

public class RNAuthManualAuthActivity extends RNAuthUiBaseActivity {
    public static String BEAN_TAG = "RNAuthManualAuthActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RNAuthInfoResponse response = RNAuthDataManager.getInstance().getAuthInfo();
        // Each heading is set only when its text is present; otherwise the base screen's text
        // stays.
        if (null != response && null != response.auth_result_words && !TextUtils.isEmpty(response.auth_result_words.manauth_title)) {
            setHeadTitle(response.auth_result_words.manauth_title);
        }
        if (null != response && null != response.auth_result_words && !TextUtils.isEmpty(response.auth_result_words.manauth_subtitle)) {
            setHeadSubTitle(response.auth_result_words.manauth_subtitle);
        }
        // Skip visibility is changed only when the whole pre_pass_info to step3 chain exists, and
        // the link shows only when is_skip equals 1.
        if (null != response && null != response.pre_pass_info && null != response.pre_pass_info.step_cfg
                && null != response.pre_pass_info.step_cfg.step3) {
            //if is_skip field is set 1,we can set skip view visible
            setSkipVisible(1 == response.pre_pass_info.step_cfg.step3.is_skip);
        }
        setButtonTitle("立即拍摄");
        initActionBar("wallet_rn_idcard_auth_title");
        initRealNameInput();
        setHeadImageSrc(ResUtils.drawable(getActivity(), "wallet_base_idcard_pic"));
    }

    @Override
    public boolean isBindCardHeadView() {
        return true;
    }

    private void initRealNameInput() {
        // Both fields are disabled so the values from RNAuthDataManager are shown but cannot be
        // edited; the name tip stays visible and sends its clicks to this activity as the
        // listener.
        mRealNameInputArea.setTrueNameEnable(false);
        mRealNameInputArea.setIdCardEnable(false);
        mRealNameInputArea.setTrueName(RNAuthDataManager.getInstance().getTrueName());
        mRealNameInputArea.setIdCard(RNAuthDataManager.getInstance().getIdCard());
        mRealNameInputArea.getIdTip().setVisibility(View.GONE);
        mRealNameInputArea.getNameTip().setVisibility(View.VISIBLE);
        mRealNameInputArea.getNameTip().setOnClickListener(this);
    }

    @Override
    public void buttonNextOnlick() {
        IdCardDetectionController.getInstance().startDetection(this, 1,
                new IdCardDetectionController.IIdCardDetectionListener() {
                    @Override
                    public void onDetectOK(Bundle bundle) {
                        Intent intent = new Intent(getActivity(), RNAuthManualCertActivity.class);
                        // Unlike the retry path in RNAuthFailActivity, the detection bundle is
                        // passed on unchanged, without a dirgoback flag.
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onDetectFailed(int iErrCode, String strErrMsg) {
                    }
                }
        );
    }

    @Override
    public void skipOnlick() {
        PayStatisticsUtil.onEvent(getActivity(), "idAuthClickSkipStep3");
        RNAuthInfoResponse response = RNAuthDataManager.getInstance().getAuthInfo();
        // Without a response or pre-pass info there is nothing to choose by, so the flow just
        // finishes.
        if (null == response || null == response.pre_pass_info) {
            RNAuthFlowUtils.finishAuth();
            return;
        }
        // show_step4 == 1 opens the success screen, with empty strings when the wording block is
        // missing; process_type and the constant 2 are passed through unchanged.
        if (response.pre_pass_info.show_step4 == 1) {
            if (null != response.auth_result_words) {
                RNAuthFlowManager.getInstance().showAuthSuccess(this,
                        response.auth_result_words.success_title,
                        response.auth_result_words.success_subtitle_1,
                        response.auth_result_words.success_subtitle_2,
                        response.pre_pass_info.process_type,
                        2);
            } else {
                RNAuthFlowManager.getInstance().showAuthSuccess(this,
                        "",
                        "",
                        "",
                        response.pre_pass_info.process_type,
                        2);
            }
        } else {
            RNAuthFlowUtils.finishAuth();
        }
    }

    @Override
    public void onBackPressed() {
        // The back click is logged before the base back handling runs.
        PayStatisticsUtil.onEvent(getActivity(), "ManuelCheck_ClickBack");
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Releases the detection controller started in buttonNextOnlick before the base teardown.
        IdCardDetectionController.getInstance().release();
        super.onDestroy();
    }
}
