/*
 * Binds the divider rows of the order detail list to their own layout using a holder with no
 * cached views. The bind hook is empty, so a divider is only the inflated layout.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.item.OrderDividerItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;

public class OrderDividerAdapter extends ItemBinder {

    public OrderDividerAdapter(int role) {
        super(R.layout.item_order_divider);
    }


    @Override
    protected ItemHolder createHolder(Context context, View root, int type) {
        return createViewHolder(context, root, type);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindDivider(context, (DividerViewHolder) holder, (OrderDividerItem) item, position);
    }

    /**
     * Subclasses can override this to supply a richer holder.
     */
    protected DividerViewHolder createViewHolder(Context context, View root, int type) {
        return new DividerViewHolder(root);
    }

    /**
     * Empty by design, because the divider layout needs no data.
     */
    protected void bindDivider(Context context, DividerViewHolder holder, OrderDividerItem item, int position) {

    }

    public static class DividerViewHolder extends ItemHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
