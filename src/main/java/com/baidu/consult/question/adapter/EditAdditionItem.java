/*
 * Shows a static row that, when tapped, opens the patch-answer screen for the bound question and
 * answer. onBind does nothing, and all data is read from the item at click time through
 * getItem(holder), so a reused row always launches with its current binding.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.QuestionAnswerDetailExtraItem;
import com.baidu.iknow.core.atom.QuestionAnswerActivityConfig;

/**
 * 添加追问回答Item
 */
public class EditAdditionItem extends ItemBinder<QuestionAnswerDetailExtraItem> {

    /**
     * The layout is static and onBind does nothing; all item data is read when the row is
     * clicked.
     */
    public EditAdditionItem() {
        super(R.layout.item_question_detail_edit_addition);
    }

    @Override
    protected void onViewCreated(Context context, View convertView) {
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {

        // Set once per holder, so the item must be looked up on each click rather than captured.
        // The question id, answer id and remainAnswerPatchNum are passed to createPatchConfig and
        // the result is launched through IntentManager.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionAnswerDetailExtraItem item = getItem(holder);
                IntentManager.launch(
                        QuestionAnswerActivityConfig.createPatchConfig(
                                context, item.question.questionId,
                                item.answer.answerId,
                                item.answer.remainAnswerPatchNum));
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionAnswerDetailExtraItem item, int position) {
    }
}
