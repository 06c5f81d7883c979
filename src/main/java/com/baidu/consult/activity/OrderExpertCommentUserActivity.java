/*
 * Lets an expert write a comment on an order. The text must be 30 to 300 characters long, and it
 * is then sent with an ExpertReplyCommentRequest for mOrderID. On success, an EventOrderChangePage
 * broadcast tells listeners such as OrderActivity to reload, and the screen closes. A failed
 * request goes to onDataError, and no network goes to onNetWorkError.
 */
package com.baidu.consult.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.R;
import com.baidu.consult.event.EventOrderChangePage;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.api.ExpertReplyCommentRequest;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.model.ExpertReplyCommentV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

/**
 * 专家评价用户
 */
public class OrderExpertCommentUserActivity extends KsTitleActivity {

    public String mOrderID;

    public String mUserID;

    private EditView editView;

    private TextView submitView;

    /**
     * Both bounds are inclusive: 29 characters warns, 30 and 300 submit, and 301 warns.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String content = editView.getContent();
            int len = content.length();
            if (len < 30) {
                showToast("字数最少30");
            } else if (len > 300) {
                showToast("字数最多300");
            } else {
                submitComment(content);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_comment);
        mTitleBar.setTitle("评价");
        editView = (EditView) findViewById(R.id.comment_edt);
        editView.setTitle("内容回顾");
        // Sets the hint text and a 300-character limit, matching the upper bound checked in
        // submitListener.
        editView.initEditContentView("最少30字，最多300字", 300, true);

        submitView = (TextView) findViewById(R.id.submit_tv);
        submitView.setOnTouchListener(TouchAlphaListener.INSTANCE);
        submitView.setOnClickListener(submitListener);
    }

    @Override
    public EventHandler getEventHandler() {
        // No event handler is returned for this screen.
        return null;
    }

    /**
     * 提交评论
     */
    private void submitComment(String comment) {
        // The connectivity check comes before the request. When offline, no request is sent and
        // the network error is shown.
        if (NetworkUtils2.isNetworkConnected()) {
            showWaitingDialog();
            ExpertReplyCommentRequest request = new ExpertReplyCommentRequest(mOrderID, comment);
            request.sendWithCallback(new NetResult.Callback<ExpertReplyCommentV1Model>() {
                @Override
                public void onComplete(NetResult<ExpertReplyCommentV1Model> result) {
                    dismissWaitingDialog();
                    if (result.isSuccess()) {
                        // Tells all EventOrderChangePage listeners to reload before this screen
                        // closes. OrderActivity's handler reloads its order behind a waiting
                        // dialog.
                        EventBindingLocator.getNotifyAll(EventOrderChangePage.class).onEventJumpToPage();
                        finish();
                    } else {
                        onDataError(result);
                    }
                }
            });
        } else {
            onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            dismissWaitingDialog();
        }
    }
}
