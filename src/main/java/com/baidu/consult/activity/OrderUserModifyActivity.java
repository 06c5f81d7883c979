/*
 * Lets the user write or edit the personal introduction attached to an order. Above the editor it
 * shows the topic's questions as a numbered list. The isCreate flag chooses the save path. When
 * editing, the confirm button sends the text to the server and broadcasts it only after a
 * successful reply. When creating, it broadcasts the text through EventOrderUserModify straight
 * away. Both paths close through super.finish(). Every other exit goes through finish(), which
 * asks the user to confirm discarding the edit.
 */
package com.baidu.consult.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.R;
import com.baidu.consult.event.EventOrderUserModify;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.api.UserEditIntroductionRequest;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.QuestionItem;
import com.baidu.iknow.core.model.UserEditIntroductionV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

public class OrderUserModifyActivity extends KsTitleActivity {

    /**
     * Supplies the starting introduction and, when editing, the order id for the request. onCreate
     * dereferences it, so it must be injected.
     */
    OrderDetail orderDetail;

    /**
     * Supplies the questions listed above the editor. Its list is read in onCreate, so it must be
     * non-null.
     */
    NewTopicBrief topicBrief;

    /**
     * True when the introduction is being written for the first time. It then sets the title and
     * skips the server request.
     */
    boolean isCreate;

    private TextView questionTitleView;
    private TextView questionContentView;
    private EditView introEditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_user_introduction_modify);

        // init views
        questionTitleView = (TextView) findViewById(R.id.order_expert_question_title);
        questionContentView = (TextView) findViewById(R.id.order_expert_question_content);

        introEditView = (EditView) findViewById(R.id.order_user_modify_edt);
        // The hint and a length limit of 300 are passed to the editor.
        introEditView.initEditContentView(R.string.create_order_intro_hint, 300, true);
        introEditView.hideTitle();
        introEditView.setContent(orderDetail.introduction);

        if (isCreate) {
            mTitleBar.setTitle("填写个人介绍");
        } else {
            mTitleBar.setTitle("修改个人介绍");
        }
        if (topicBrief.questionList.isEmpty()) {
            questionTitleView.setVisibility(View.GONE);
            questionContentView.setVisibility(View.GONE);
        } else {
            questionTitleView.setVisibility(View.VISIBLE);
            questionContentView.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // Each question becomes a line starting with its 1-based number, followed by its
            // content.
            for (int i = 0; i < topicBrief.questionList.size(); i++) {
                QuestionItem item = topicBrief.questionList.get(i);
                builder.append(i + 1).append("").append(item.content).append("\n");
            }
            // Drops the newline after the last question, so the text view has no trailing blank
            // line.
            if (builder.length() != 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            questionContentView.setText(builder.toString());
        }

        mTitleBar.addRightTextBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishLoading();
            }
        });
    }

    /**
     * Hides the keyboard first, then checks in order: empty, under 30 characters, no network. Any
     * failure shows a message and keeps the screen open.
     */
    private void finishLoading() {
        CommonUtils.hideKeyboard(OrderUserModifyActivity.this, introEditView.getWindowToken());
        String content = introEditView.getContent();
        if (TextUtils.isEmpty(content)) {
            showToast("自我介绍不能为空");
        } else if (content.length() < 30) {
            showToast("自我介绍最少30字");
        } else if (!NetworkUtils2.isNetworkConnected()) {
            onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        } else if (!isCreate) {
            // The waiting dialog blocks further input until the request completes. It is dismissed
            // whether the request succeeds or fails.
            showWaitingDialog();
            UserEditIntroductionRequest request = new UserEditIntroductionRequest(orderDetail.orderId, content);
            request.sendWithCallback(new NetResult.Callback<UserEditIntroductionV1Model>() {
                @Override
                public void onComplete(NetResult<UserEditIntroductionV1Model> result) {
                    dismissWaitingDialog();
                    if (result.isSuccess()) {
                        EventBindingLocator.getNotifyAll(EventOrderUserModify.class)
                                .onOrderUserIntroductionChange(introEditView.getContent());
                        OrderUserModifyActivity.super.finish();
                    } else {
                        onDataError(result);
                    }
                }
            });
        } else {
            // In create mode no request is made here. The text only reaches listeners through the
            // broadcast.
            EventBindingLocator.getNotifyAll(EventOrderUserModify.class).onOrderUserIntroductionChange(content);
            OrderUserModifyActivity.super.finish();
        }
    }

    /**
     * Back and other normal closes come here. The activity closes only when the positive button
     * calls super.finish().
     */
    @Override
    public void finish() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("");
        builder.setMessage("是否放弃此次编辑");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OrderUserModifyActivity.super.finish();
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create()
                .show();
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
