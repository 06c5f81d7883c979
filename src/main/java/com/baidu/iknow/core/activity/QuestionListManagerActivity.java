/*
 * Screen for editing a list of question texts, each shown as a numbered editor row inside a
 * container. The intent can supply a title, a starting list, a type and an order id. Type 2
 * submits the list to the server before returning it, type 3 caps the list at three and returns it
 * on back without asking, and other types cap it at five. Rows are added only while the existing
 * rows are valid, and their numbers are rewritten after each change. The collected list goes back
 * to the caller under the "question_list" result extra.
 */
package com.baidu.iknow.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.UiUtils;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.core.R;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.core.api.UserEditMultiRequest;
import com.baidu.iknow.core.event.EventExpertApplyCache;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.QuestionItem;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.model.UserEditMultiV1Model;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class QuestionListManagerActivity extends KsTitleActivity {
    private LinearLayout questionContainer;

    private LinearLayout addQuestionButton;

    /**
     * Set in onCreate before any row is added: 3 for type 3, otherwise 5.
     */
    private int maxQuestions;

    private TextView questionCountTips;

    String title;

    /**
     * May be replaced by intent injection. initViews preloads one row per item, and
     * collectQuestions refills the list from the rows.
     */
    List<QuestionItem> questionList = new ArrayList<>();

    // 2 时提交到服务器；3 时最多3个问题，返回时不提示放弃
    int type = 1;

    String orderId;

    /**
     * Starts at 1, goes up for each row added and down for each row deleted, so it is always one
     * more than the number of rows.
     */
    private int questionCount = 1;

    /**
     * True only during the preload loop in initViews, which lets those rows be added without
     * validation.
     */
    private boolean preloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_list_manager);

        questionCountTips = (TextView) findViewById(R.id.question_count_tips);

        // title, type and questionList are read here, after super.onCreate, whose extra injection
        // has already filled them from the intent.
        mTitleBar.setTitle(title);

        String submitText = "保存";
        if (type == 2) {
            submitText = "提交";
        }
        if (type == 3) {
            maxQuestions = 3;
        } else {
            maxQuestions = 5;
        }
        questionCountTips.setText("最多" + maxQuestions + "个问题");
        mTitleBar.addRightTextBtn(submitText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initViews();
    }

    @Override
    public void onBackPressed() {
        if (type == 3) {
            collectQuestions();
            Intent intent = new Intent();
            // Rows are collected without validation, so going back under type 3 returns whatever
            // texts the rows hold.
            intent.putExtra("question_list", new ArrayList<>(questionList));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setLayout(R.layout.custom_blue_alert_dialog);
            builder.setTitle("提示");
            builder.setMessage("是否放弃本次所填信息");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    QuestionListManagerActivity.this.finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    private class InnerHandler extends EventHandler implements EventExpertApplyCache {
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public boolean onCacheTrigger(UserDetail expert, List<NewTopicBrief> topics, List<String> path) {
            return false;
        }
    }

    /**
     * 检查视图内容完整性
     */
    private boolean checkQuestions() {
        // Returns false and shows a toast naming the first row whose text is shorter than 5 or
        // longer than 100 characters. Returns true when every row passes, including when there are
        // no rows.
        boolean valid = false; // 表示视图内容完整性
        for (int i = 0; i < questionContainer.getChildCount(); i++) {
            View itemView = questionContainer.getChildAt(i);
            EditView itemEdit = (EditView) itemView.findViewById(R.id.order_question_item_ev);
            String content = itemEdit.getContent();
            if (content.length() < 5) {
                valid = false;
                showToast("问题" + (i + 1) + "内容不能少于5个字");
                return valid;
            }
            if (content.length() > 100) {
                valid = false;
                showToast("问题" + (i + 1) + "内容不能多余100个字");
                return valid;
            }
        }
        return !valid;
    }

    private void submit() {
        if (checkQuestions()) {
            collectQuestions();
            if (type == 2) {
                showWaitingDialog();
                // The collected list is sent as JSON together with orderId, and the waiting dialog
                // stays up until the response arrives.
                UserEditMultiRequest request = new UserEditMultiRequest(orderId, JsonHelper.toJson(questionList));
                request.prepareParams().subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((NetResult) o);
                    }

                    public void handleResult(NetResult<UserEditMultiV1Model> result) {
                        dismissWaitingDialog();
                        if (result.isSuccess()) {
                            Intent intent = new Intent();
                            intent.putExtra("question_list", new ArrayList<>(questionList));
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // A failed submit shows the server's or network message through the
                            // inherited handler and keeps the screen open.
                            onDataError(result);
                        }
                    }
                });
            } else {
                // Types other than 2 return the list to the caller without any network call.
                Intent intent = new Intent();
                intent.putExtra("question_list", new ArrayList<>(questionList));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void collectQuestions() {
        // Rebuilds the list from the rows in display order, dropping any items that were injected
        // or collected before.
        questionList.clear();
        for (int i = 0; i < questionContainer.getChildCount(); i++) {
            View itemView = questionContainer.getChildAt(i);
            EditView itemEdit = (EditView) itemView.findViewById(R.id.order_question_item_ev);
            QuestionItem questionItem = new QuestionItem();
            questionItem.content = itemEdit.getContent();
            questionList.add(questionItem);
        }
    }

    /**
     * init views
     */
    private void initViews() {
        questionContainer = (LinearLayout) findViewById(R.id.question_list_container);
        addQuestionButton = (LinearLayout) findViewById(R.id.add_question_button);

        addQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addQuestionItem("", questionCount);
            }
        });

        // With no supplied list, one empty row is created so the screen never opens with zero
        // rows.
        if (questionList.isEmpty()) {
            addQuestionItem("", questionCount);
        } else {
            preloading = true;
            for (final QuestionItem item : questionList) {
                addQuestionItem(item.content, questionCount);
            }
            preloading = false;
        }
    }

    private void updateQuestionNumbers() {
        // Example with maxQuestions 5: after the fifth row questionCount is 6, which exceeds 5, so
        // the add button is hidden; deleting a row shows it again.
        if (questionCount > maxQuestions) {
            addQuestionButton.setVisibility(View.GONE);
        } else {
            addQuestionButton.setVisibility(View.VISIBLE);
        }
        // Labels are rewritten from each row's position, so the numbers stay consecutive after a
        // row in the middle is deleted.
        for (int i = 0; i < questionContainer.getChildCount(); i++) {
            View itemView = questionContainer.getChildAt(i);
            TextView itemText = (TextView) itemView.findViewById(R.id.order_question_item_tv);
            itemText.setText("问题" + (i + 1));
        }
    }

    private void addQuestionItem(String content, int number) {
        // A new item is added only while every existing item passes checkQuestions. Items
        // preloaded from questionList are added without the check.
        if (preloading || checkQuestions()) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            final View itemView = inflater.inflate(R.layout.item_question_list_editor, questionContainer,
                    false);
            TextView itemText = (TextView) itemView.findViewById(R.id.order_question_item_tv);
            EditView itemEdit = (EditView) itemView.findViewById(R.id.order_question_item_ev);

            // The label uses the count before it is incremented, which equals the new row's
            // position; updateQuestionNumbers rewrites it anyway.
            itemText.setText("问题" + number);
            itemEdit.hideTitle();
            // Rows under type 3 show a different hint, and every row allows up to 100 characters.
            if (type == 3) {
                itemEdit.initEditContentView("例如：您有几年的工作经验？", 100, true);
            } else {
                itemEdit.initEditContentView("例如：学习做产品相关的工作应该如何入门？", 100, true);
            }
            itemEdit.setContent(content);
            itemEdit.setFocusable(true);
            itemEdit.setDeleteAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 最后一个问题不能删除
                    if (questionCount <= 2 && type != 3) {
                        // Because questionCount is one more than the row count, a value of 2 means
                        // only one row is left. Type 3 skips this check and can delete its last
                        // row.
                        showToast("您请教大咖的问题不能少于1个");
                    } else {
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                                mCtx);
                        builder.setLayout(R.layout.custom_blue_alert_dialog);
                        builder.setTitle("提示");
                        builder.setMessage("是否删除该问题？");
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // The row's index is looked up only when the user
                                        // confirms, since earlier deletions may have moved it.
                                        int index = questionContainer.indexOfChild(itemView);
                                        questionCount--;
                                        questionContainer.removeViewAt(index);
                                        updateQuestionNumbers();
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.create().show();
                    }
                }
            });
            questionCount++;
            questionContainer.addView(itemView);
            // The new row takes focus and the keyboard is opened, and this also happens for each
            // row added during preload.
            itemEdit.requestFocus();
            UiUtils.showKeyboard(this);
            updateQuestionNumbers();
        }
    }


    @Override
    public EventHandler getEventHandler() {
        // The handler's cache callback returns false and does nothing else.
        return new InnerHandler(this);
    }
}
