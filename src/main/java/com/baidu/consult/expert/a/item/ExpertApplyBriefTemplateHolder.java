/*
 * Binds a TextPairItem to an editable template row: primary becomes the title, secondary the hint
 * of the content field, tag its text, and extra an optional suffix. Text typed into the content
 * field is written back into the bound item's tag through an RxBinding subscription made once per
 * holder. This lets each onBind restore what the user typed after the row is rebound.
 */
package com.baidu.consult.expert.a.item;

import rx.functions.Action1;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.expert.adapter.model.TextPairItem;
import com.baidu.consult.usercenter.R2;

/**
 * 专家简介模板
 *
 */
public class ExpertApplyBriefTemplateHolder extends ItemBinder<TextPairItem> {

    private TextView titleView;

    private TextView hintView;

    private TextView suffixView;

    public ExpertApplyBriefTemplateHolder() {
        super(R2.layout.item_expert_apply_brief_template);
    }

    @Override
    protected void onViewCreated(Context mContext, View rootView) {
        titleView = (TextView) rootView.findViewById(R2.id.template_title);
        // Despite its name, this field is the content field; onBind sets both its hint and its
        // text.
        hintView = (TextView) rootView.findViewById(R2.id.template_content);
        suffixView = (TextView) rootView.findViewById(R2.id.template_suffix);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // keeps the item's tag in sync with the text typed into the content view
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(hintView).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event = (com.jakewharton.rxbinding.widget.TextViewTextChangeEvent) o;
                // getItem is called on every event, so the tag written belongs to whichever item
                // the holder is bound to at that moment; a null item is skipped.
                TextPairItem item = getItem(holder);
                if (item != null) {
                    // The typed text is kept only in tag. onBind restores the view's text from
                    // tag.
                    item.tag = event.text().toString();
                }
            }
        });
    }

    @Override
    protected void onBind(Context context, TextPairItem item, int position) {
        titleView.setText(item.primary);
        hintView.setHint(item.secondary);
        // A null tag clears the text, so a row rebound to an item with no saved input does not
        // keep the previous item's text.
        hintView.setText(item.tag != null ? item.tag.toString() : null);

        // The suffix is hidden when extra is null or empty, and is shown with that text otherwise.
        if (TextUtils.isEmpty(item.extra)) {
            suffixView.setVisibility(View.GONE);
        } else {
            suffixView.setVisibility(View.VISIBLE);
            suffixView.setText(item.extra);
        }

    }
}
