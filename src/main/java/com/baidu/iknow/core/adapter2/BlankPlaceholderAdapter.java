/*
 * Binds spacer rows whose height comes from an integer item: the item-binder base inflates the
 * placeholder layout, createHolder wraps the view in a holder with no extra fields, and bindItem
 * resizes that view to the item's value. Both steps go through protected hooks, so a subclass can
 * replace holder creation or binding on its own.
 */
package com.baidu.iknow.core.adapter2;

import android.content.Context;
import android.view.View;

import com.baidu.consult.core.R;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.item.IntValueItem;

public class BlankPlaceholderAdapter extends ItemBinder {

    public BlankPlaceholderAdapter() {
        super(R.layout.item_blank_placeholer);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int type) {
        return createViewHolder(context, itemView, type);
    }

    protected BlankViewHolder createViewHolder(Context context, View itemView, int type) {
        return new BlankViewHolder(itemView);
    }

    @Override
    protected void bindItem(Context context, ItemHolder itemHolder, Item item, int type) {
        // The casts require that only IntValueItem entries reach this binder; any other item type
        // throws ClassCastException here.
        bindBlankViewHolder(context, (BlankViewHolder) itemHolder, (IntValueItem) item, type);
    }

    protected void bindBlankViewHolder(Context context, BlankViewHolder holder,
                              IntValueItem item, int type) {
        holder.itemView.getLayoutParams().height = item.value;
    }

    public static class BlankViewHolder extends ItemHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }
}
