/*
 * Shows the notice on a question that is no longer valid, choosing one of two string resources by
 * the viewer's role.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.ViewItem;
import com.baidu.iknow.core.support.ViewUtils;

/**
 * 问题失效后的信息展示
 */
public class InvalidQuestionItem extends ItemBinder<ViewItem> {
    private TextView tipsView; // 失效提示信息

    public InvalidQuestionItem() {
        super(R.layout.item_question_detail_invalid_question);
    }

    @Override
    protected void onViewCreated(Context context, View convertView) {
        tipsView = ViewUtils.findView(convertView, R.id.question_invalid_tips);

    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {

    }

    @Override
    protected void onBind(Context context, ViewItem item, int position) {
        // Role 2 gets the for-user text; every other role value gets the for-expert text.
        if (item.view.questionUserRole == 2) {
            tipsView.setText(R.string.question_invalid_answer_for_user);
        } else {
            tipsView.setText(R.string.question_invalid_answer_for_expert);
        }
    }
}
