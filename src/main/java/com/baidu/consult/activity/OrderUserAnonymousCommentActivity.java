/*
 * Edits the anonymous comment on an order, prefilled from initialContent. Save requires non-empty
 * text of at least 30 characters and a live network. It then publishes the text through
 * EventOrderUserAnonymousComment and closes without asking. Any other call to finish is overridden
 * to ask whether to discard the edit, and only the confirm button closes the screen.
 */
package com.baidu.consult.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.helper.UiUtils;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.R;
import com.baidu.consult.event.EventOrderUserAnonymousComment;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class OrderUserAnonymousCommentActivity extends KsTitleActivity {

    /**
     * Filled from the "modify_order_comment_review" extra. It stays null when the extra is absent.
     */
    String initialContent;

    private EditView editView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle("悄悄告诉我");
        setContentView(R.layout.activity_order_user_comment_anonymous);

        editView = (EditView) findViewById(R.id.order_user_anonymous_comment_edt);
        // Sets the hint and a 2000-character limit.
        editView.initEditContentView(R.string.create_order_anonymous_comment_hint, 2000, true);
        editView.hideTitle();
        editView.setContent(initialContent);
        editView.setBackgroundResource(R.drawable.dark_all_corner_bg);
        editView.setupTextColor(R.color.anonymous_comment_input_text_color,
                R.color.anonymous_comment_input_hint_color,
                R.color.anonymous_comment_input_text_color,
                R.color.anonymous_comment_label_color);

        mTitleBar.addRightTextBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishLoading();
            }
        });
    }

    /**
     * The checks run in order: empty text gives the empty message, 29 characters gives the length
     * message, and only then is the network tested. It calls super.finish directly so the discard
     * dialog is skipped.
     */
    private void finishLoading() {
        String content = editView.getContent();

        if (TextUtils.isEmpty(content)) {
            showToast("匿名评价不能为空");
        } else if (content.length() < 30) {
            showToast("匿名评价最少30字");
        } else if (!NetworkUtils2.isNetworkConnected()) {
            onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        } else {
            UiUtils.hideKeyboard(this);
            EventBindingLocator.getNotifyAll(EventOrderUserAnonymousComment.class).onOrderUserAnonymousCommentChange(content);
            super.finish();
        }
    }

    /**
     * Any call to finish on this activity shows the confirmation dialog instead of closing. Only
     * the positive button ends the activity.
     */
    @Override
    public void finish() {
        //放弃编辑前的确认提示
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        //标题
        builder.setTitle("提示");
        //内容
        builder.setMessage("是否放弃此次编辑");
        //确定
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Calls the superclass finish so this override is not entered again and the dialog
                // is not shown twice.
                OrderUserAnonymousCommentActivity.super.finish();
            }
        });
        //取消
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
