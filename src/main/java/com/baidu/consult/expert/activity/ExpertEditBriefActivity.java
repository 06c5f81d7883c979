/*
 * Shows the expert's rich-text introduction and its review status, and opens the brief manager for
 * editing. ExpertEditBriefActivityExtraInjector sets userDetail, and it must be non-null before
 * onCreate reads it. InnerHandler listens for brief and status changes; it copies the new brief
 * fields onto the held userDetail, redraws the introduction and refreshes the status label.
 */
package com.baidu.consult.expert.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.expert.event.EventExpertBrief;
import com.baidu.consult.expert.event.EventExpertDetailManage;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.ExpertBriefManagerActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

public class ExpertEditBriefActivity extends KsTitleActivity
        implements View.OnClickListener {

    private LinearLayout introContainer;
    private TextView statusView;

    /**
     * This field is package-private so the injector can assign it; both the drawn content and the
     * status label read from this one object.
     */
    UserDetail userDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_expert_introduce);

        statusView = (TextView) findViewById(R2.id.status);

        mTitleBar.setTitle("个人介绍");

        // The status label depends only on userDetail.userCacheStatus, so it can be set before the
        // content is drawn.
        finishLoading();

        introContainer = (LinearLayout) findViewById(R2.id.expert_brief_intro_container);
        int expertPaddingLeft = introContainer.getPaddingLeft();
        int expertPaddingRight = introContainer.getPaddingRight();
        // fillContentLayout receives the container's combined left and right padding together with
        // the content list.
        RichTextUtils.fillContentLayout(introContainer,
                expertPaddingLeft + expertPaddingRight, userDetail.contentList);

        findViewById(R2.id.btn_expert_edit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The editor gets this same userDetail with the flag true; this screen picks up edits
        // through the brief events that InnerHandler handles.
        IntentManager.launch(
                ExpertBriefManagerActivityConfig.createConfig(this, userDetail, true));
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    private void updateBrief(UserDetail oldDetail, UserDetail newDetail) {
        // If either detail is missing, nothing is copied or redrawn, but both callers still run
        // finishLoading afterwards.
        if (oldDetail == null || newDetail == null) {
            return;
        }

        // Only brief, contentList and userCacheStatus are copied. The held object is updated in
        // place, so later clicks pass the new content to the editor.
        oldDetail.brief = newDetail.brief;
        oldDetail.contentList = newDetail.contentList;
        oldDetail.userCacheStatus = newDetail.userCacheStatus;
        // The old views are removed first; otherwise the refreshed content would be appended below
        // the previous content.
        introContainer.removeAllViews();
        int expertPaddingLeft = introContainer.getPaddingLeft();
        int expertPaddingRight = introContainer.getPaddingRight();

        RichTextUtils.fillContentLayout(introContainer,
                expertPaddingLeft + expertPaddingRight, oldDetail.contentList);
    }

    private class InnerHandler extends EventHandler implements EventExpertBrief, EventExpertDetailManage {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onExpertBriefChange(UserDetail user) {
            ExpertEditBriefActivity.this.updateBrief(userDetail, user);
            finishLoading();
        }

        /**
         * The topic events belong to EventExpertDetailManage but do not affect this screen, so
         * their handlers are left empty.
         */
        @Override
        public void onExpertTopicChange(NewTopicBrief topic) {

        }

        @Override
        public void onExpertTopicOrderableChange(NewTopicBrief topic) {

        }

        @Override
        public void onExpertTopicDelete(NewTopicBrief topic) {

        }

        @Override
        public void onExpertBriefStatusChange(UserDetail newDetail) {
            ExpertEditBriefActivity.this.updateBrief(userDetail, newDetail);
            finishLoading();
        }
    }


    // Shows the review state of the cached profile: 1 under review, 10 rejected
    private void finishLoading() {
        // Any other status, including 0, hides the label.
        if (userDetail.userCacheStatus == 1) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("正在审核");
        } else if (userDetail.userCacheStatus == 10) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("审核失败");
        } else {
            statusView.setVisibility(View.GONE);
        }
    }
}
