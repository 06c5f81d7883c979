/*
 * Binds TextItem entries to item_coupon_rule, putting each item's title and subtitle into the two
 * text views that CouponRuleHolder finds once when created. createHolder and bindItem only forward
 * to the typed createViewHolder and bindData, casting the generic holder and item on the way.
 */
package com.baidu.consult.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.item2.TextItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;

public class CouponRuleAdapter extends ItemBinder {


    public CouponRuleAdapter() {
        super(R2.layout.item_coupon_rule);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        // The cast holds only for holders made by this binder's createHolder and for TextItem
        // items.
        bindData(context, (CouponRuleHolder) holder, (TextItem) item, position);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int itemType) {
        return createViewHolder(context, itemView, itemType);
    }

    protected CouponRuleHolder createViewHolder(Context context, View itemView, int itemType) {
        return new CouponRuleHolder(itemView);
    }

    protected void bindData(Context context, CouponRuleHolder holder, final TextItem item, int itemType) {

      holder.titleText.setText(item.title);
        holder.contentText.setText(item.subtitle);
    }

    /**
     * Static, so the holder keeps no reference to the adapter; it only caches the title and
     * content views.
     */
    public static class CouponRuleHolder extends ItemHolder {
        public TextView titleText;
        public TextView contentText;
        public CouponRuleHolder(View contentView) {
            super(contentView);


            titleText = (TextView) contentView.findViewById(R2.id.coupon_rule_title);
            contentText = (TextView) contentView.findViewById(R2.id.coupon_rule_content);

        }
    }
}
