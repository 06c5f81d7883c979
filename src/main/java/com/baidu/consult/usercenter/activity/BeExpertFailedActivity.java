/*
 * Shows why an expert application failed review and, when the server allows it, offers a way to
 * modify the application. onCreate puts the injected inputReason into the reason view, hides the
 * modify button and calls requestExpertCenter. The response callback stores applyInfo and shows
 * the button only for status 20. A click goes through gotoModify. That method checks the network,
 * then opens the apply screen with the stored applyInfo and closes this one, or fetches again if
 * applyInfo is still null.
 */
package com.baidu.consult.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.api.ExpertApplyInfoRequest;
import com.baidu.iknow.core.atom.ExpertApplyActivityConfig;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.ExpertApplyInfoV2Data;
import com.baidu.iknow.core.model.ExpertApplyInfoV2Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.net.NetResult;

/**
 * 申请专家失败
 *
 */
public class BeExpertFailedActivity extends KsTitleActivity implements View.OnClickListener {

    // filled in by BeExpertFailedActivityExtraInjector from the "input_reason" extra
    String inputReason;

    private TextView reasonView;
    private TextView modifyButton;

    /**
     * Stays null until a response succeeds; gotoModify uses null to decide between launching the
     * apply screen and fetching again.
     */
    private ExpertApplyInfoV2Data applyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.layout.fragment_submitfailed);
        mTitleBar.setTitle("审核失败");

        reasonView = (TextView) findViewById(R2.id.failed_reason);
        reasonView.setText(inputReason);

        modifyButton = (TextView) findViewById(R2.id.modify);
        modifyButton.setOnTouchListener(TouchAlphaListener.INSTANCE);
        modifyButton.setOnClickListener(this);
        // Hidden from the start, so it cannot be clicked before a response has decided whether
        // changes are allowed.
        modifyButton.setVisibility(View.GONE);

        requestExpertCenter();
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == modifyButton) {
            gotoModify();
        }
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);
    }

    public void requestExpertCenter() {
        // Paired with dismissWaitingDialog at the top of the callback, so the dialog closes on
        // success and on failure alike.
        showWaitingDialog();

        ExpertApplyInfoRequest request = new ExpertApplyInfoRequest();

        request.sendWithCallback(new NetResult.Callback<ExpertApplyInfoV2Model>() {
            @Override
            public void onComplete(NetResult<ExpertApplyInfoV2Model> result) {
                dismissWaitingDialog();
                // On failure applyInfo keeps its previous value and the button keeps its previous
                // visibility.
                if (result.isSuccess()) {
                    applyInfo = result.data.data;
                    // status 20: application rejected, may be modified
                    if (applyInfo.userInfo.status == 20) {
                        modifyButton.setVisibility(View.VISIBLE);
                    } else {
                        modifyButton.setVisibility(View.GONE);
                    }
                } else {
                    onDataError(result);
                }
            }
        });
    }

    private void finishLoading() {
        // Reads applyInfo without a null check; its only caller, gotoModify, reaches it only after
        // checking that applyInfo is non-null.
        IntentManager.launch(ExpertApplyActivityConfig.createApplyFailConfig(this, applyInfo.userInfo, applyInfo.topicList));
        this.finish();
    }

    public void gotoModify() {
        // 网络状态检查
        if (!NetworkUtils2.isNetworkConnected()) {
            onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }
        // A null applyInfo means no response has succeeded yet, so the request is sent again
        // instead of launching.
        if (applyInfo != null) {
            finishLoading();
        } else {
            requestExpertCenter();
        }
    }

}
