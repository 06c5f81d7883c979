/*
 * Inflates a fixed separator layout between sections of the question detail list. It has no views
 * to cache, no click handling and nothing to bind, so every callback is empty.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.EmptyItem;

/**
 * 空分割线Holder，用于分隔section
 */
public class SectionHeaderItem extends ItemBinder<EmptyItem> {

    /**
     * The layout alone supplies the separator's look.
     */
    public SectionHeaderItem() {
        super(R.layout.item_question_detail_section_header);
    }

    @Override
    protected void onViewCreated(Context context, View view) {

    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
    }

    @Override
    protected void onBind(Context context, EmptyItem dataItem, int flatPosition) {

    }
}
