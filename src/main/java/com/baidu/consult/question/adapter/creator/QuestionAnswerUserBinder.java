package com.baidu.consult.question.adapter.creator;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.event.EventQuestionReject;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.QuestionAnswerUserItem;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.QuestionAnswerActivityConfig;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

/**
 * Row of a question with the other party (the expert in "my questions", the asker in "my
 * answers") and its state. The expert who still has to answer gets answer and refuse buttons.
 * Tapping the row opens the question detail.
 */
public class QuestionAnswerUserBinder extends ItemBinder<QuestionAnswerUserItem> {
    private CustomImageView avatarView;
    private TextView nameView;
    private TextView titleView;
    private TextView statusView;
    private TextView answerButton;
    private TextView refuseButton;

    public QuestionAnswerUserBinder() {
        super(R.layout.item_question_answer_user);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        avatarView = (CustomImageView) view.findViewById(R.id.qa_user_avatar);
        nameView = (TextView) view.findViewById(R.id.qa_user_name);
        titleView = (TextView) view.findViewById(R.id.question_title);
        statusView = (TextView) view.findViewById(R.id.qa_status);
        answerButton = (TextView) view.findViewById(R.id.qa_answer_btn);
        refuseButton = (TextView) view.findViewById(R.id.qa_refuse_btn);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(QuestionDetailActivityConfig.createConfig(context,
                        getItem(holder).question.questionId));
            }
        });
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionAnswerUserItem item = getItem(holder);
                IntentManager.launch(QuestionAnswerActivityConfig.createAnswerConfig(context,
                        item.question.questionId, item.answer));
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBindingLocator.getNotifyAll(EventQuestionReject.class)
                        .onQuestionRejectBtnClk(getItem(holder).question.questionId);
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionAnswerUserItem item, int position) {
        titleView.setText(item.question.question.replaceAll("\n", ""));
        if (item.user != null) {
            nameView.setText(item.user.displayName);
            avatarView.url(item.user.avatar);
        } else {
            nameView.setText("");
        }
        statusView.setText(statusText(item.question.status));
        UserDetail me = AccountManager.getInstance().getUserDetail();
        boolean waiting = item.question.status == 0 || item.question.status == 1 || item.question.status == 20;
        boolean toAnswer = waiting && me != null && item.answer != null
                && ObjectUtils.safeEquals(me.userId, item.answer.expertId);
        answerButton.setVisibility(toAnswer ? View.VISIBLE : View.GONE);
        refuseButton.setVisibility(toAnswer ? View.VISIBLE : View.GONE);
    }

    /** The states the question detail screen tells apart. */
    private static String statusText(int status) {
        switch (status) {
            case 0:
            case 1:
            case 20:
                return "待回答";
            case 10:
                return "已拒绝";
            case 30:
                return "已回答";
            case 40:
            case 50:
                return "已失效";
            default:
                return "";
        }
    }
}
