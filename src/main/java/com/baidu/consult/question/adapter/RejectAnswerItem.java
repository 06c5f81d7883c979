/*
 * Shows the notice for a rejected question. For role 2 it shows the expert's refusal message, the
 * tips text and an ask-another-expert button; for any other role it shows a fixed string and hides
 * both the button and the tips. The button's listener is attached once per holder, reads the
 * current item on each click and opens the ask-expert screen with the whole question.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.QuestionViewItem;
import com.baidu.iknow.core.atom.AskExpertActivityConfig;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.support.ViewUtils;

/**
 * 拒绝回答的信息展示
 */
public class RejectAnswerItem extends ItemBinder<QuestionViewItem> {
    private TextView rejectReasonView; // 拒绝回答原因
    private TextView askOtherExpertButton; // 向其他专家提问按钮
    private TextView rejectTipsView; // 拒绝回答文字

    public RejectAnswerItem() {
        super(R.layout.item_question_detail_reject_answer);
    }

    @Override
    protected void onViewCreated(Context context, View convertView) {
        askOtherExpertButton = (TextView) convertView.findViewById(R.id.ask_other_expert);
        rejectReasonView = (TextView) convertView.findViewById(R.id.expert_reject_reason);
        askOtherExpertButton.setOnTouchListener(TouchAlphaListener.INSTANCE);
        rejectTipsView = ViewUtils.findView(convertView, R.id.question_reject_tips);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        askOtherExpertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionViewItem item = getItem(holder);
                // This createConfig overload takes the question itself rather than a user, so the
                // new ask starts from the rejected question's data.
                IntentManager.launch(AskExpertActivityConfig.createConfig(context, item.question));
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionViewItem item, int position) {
        // Role 2 gets the server's refusal text; every other role gets the same fixed resource
        // string regardless of the item.
        if (item.view.questionUserRole == 2) {
            rejectReasonView.setText(item.question.refuseMsg);
            askOtherExpertButton.setVisibility(View.VISIBLE);
            rejectTipsView.setVisibility(View.VISIBLE);
        } else {
            rejectReasonView.setText(R.string.question_reject_answer_for_expert);
            askOtherExpertButton.setVisibility(View.GONE);
            rejectTipsView.setVisibility(View.GONE);
        }
    }
}
