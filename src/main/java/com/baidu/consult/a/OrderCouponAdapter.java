/*
 * Binds order-detail coupon rows to the unavailable-coupon layout using a plain holder that caches
 * no views. Binding is an empty hook, so the shown code leaves the inflated layout as it is.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.item.OrderCouponItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;

public class OrderCouponAdapter extends ItemBinder {

    public OrderCouponAdapter() {
        super(R.layout.item_order_coupon_unavailable);
    }

    @Override
    protected ItemHolder createHolder(Context context, View root, int type) {
        return createViewHolder(context, root, type);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindCoupon(context, (CouponViewHolder) holder, (OrderCouponItem) item, position);
    }

    /**
     * Subclasses can override this to return a holder that caches child views.
     */
    protected CouponViewHolder createViewHolder(Context context, View root, int type) {
        return new CouponViewHolder(root);
    }

    /**
     * Left empty so that subclasses can fill the row.
     */
    protected void bindCoupon(Context context, CouponViewHolder holder, OrderCouponItem item, int position) {

    }

    public static class CouponViewHolder extends ItemHolder {

        public CouponViewHolder(View itemView) {
            super(itemView);
        }
    }
}
