/*
 * Shows the review result of an expert application. A loading view fills the container until
 * ExpertApplyInfoRequest answers. refreshResultView then swaps in either the failure layout, with
 * the ban reason and a conditional modify button, or the success layout. applyInfo holds the last
 * successful response and is shared by the redraw, the modify click and the account-refresh
 * handler, which redraws only once applyInfo exists.
 */
package com.baidu.consult.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.api.ExpertApplyInfoRequest;
import com.baidu.iknow.core.atom.ExpertApplyActivityConfig;
import com.baidu.iknow.core.model.ExpertApplyInfoV2Data;
import com.baidu.iknow.core.model.ExpertApplyInfoV2Model;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.net.NetResult;

/**
 * 申请专家审核结果
 */
public class BeExpertReplyActivity extends KsTitleActivity implements View.OnClickListener {

    /**
     * Holds one child at a time: first the loading view, then the layout that refreshResultView
     * inflated last.
     */
    private FrameLayout container;

    private TextView reasonView;

    private TextView modifyButton;

    private ExpertApplyInfoV2Data applyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_reply);
        container = (FrameLayout) findViewById(R2.id.parent);

        // Inflated against container for its layout parameters but not attached, then added
        // explicitly, so removeAllViews can later drop it.
        View view = getLayoutInflater().inflate(R2.layout.fragment_loading, container, false);
        container.addView(view);

        fetchExpertApplyInfo();
    }

    @Override
    public EventHandler getEventHandler() {
        // Each call creates a handler bound to this activity, so account-refresh events redraw its
        // result view.
        return new InnerHandler(this);
    }

    @Override
    public void onClick(View v) {
        if (v == modifyButton) {
            finishLoading();
        }
    }


    public void fetchExpertApplyInfo() {
        ExpertApplyInfoRequest request = new ExpertApplyInfoRequest();

        request.sendWithCallback(new NetResult.Callback<ExpertApplyInfoV2Model>() {
            @Override
            public void onComplete(NetResult<ExpertApplyInfoV2Model> result) {
                // On failure the loading view stays in place and applyInfo keeps any earlier
                // value.
                if (result.isSuccess()) {
                    applyInfo = result.data.data;
                    refreshResultView();
                } else {
                    onDataError(result);
                }
            }
        });
    }

    private void finishLoading() {
        // Reached only from a modifyButton click, and that button exists only after
        // refreshResultView ran with a non-null applyInfo.
        IntentManager.launch(ExpertApplyActivityConfig.createApplyFailConfig(this, applyInfo.userInfo, applyInfo.topicList));
        finish();
    }

    private void refreshResultView() {
        // Clearing first stops redraws from piling up. For example, an account refresh after the
        // first response replaces the failure view instead of adding a second one.
        container.removeAllViews();
        UserDetail userInfo = applyInfo.userInfo;

        // status 20 or 30: application did not pass
        if (userInfo.status == 20 || userInfo.status == 30) {
            View view = getLayoutInflater().inflate(R2.layout.fragment_submitfailed, container, false);
            container.addView(view);
            mTitleBar.setTitle("审核失败");

            // Looked up inside the newly inflated view, so each redraw binds reasonView and
            // modifyButton to the current layout.
            reasonView = (TextView) view.findViewById(R2.id.failed_reason);
            reasonView.setText(userInfo.banReason);

            modifyButton = (TextView) view.findViewById(R2.id.modify);
            modifyButton.setOnTouchListener(TouchAlphaListener.INSTANCE);
            modifyButton.setOnClickListener(this);
            // status 20: application rejected, may be modified
            modifyButton.setVisibility(userInfo.status == 20 ? View.VISIBLE : View.GONE);
        } else {
            View view = getLayoutInflater().inflate(R2.layout.fragment_submitsuccess, container, false);
            container.addView(view);
            mTitleBar.setTitle("提交成功");
        }
    }

    private class InnerHandler extends EventHandler implements EventAccountRefresh {
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onAccountRefresh(boolean change, boolean hasBlock) {
            // Events that arrive before the first successful response are ignored, because
            // refreshResultView dereferences applyInfo.
            if (applyInfo != null) {
                refreshResultView();
            }
        }
    }
}
