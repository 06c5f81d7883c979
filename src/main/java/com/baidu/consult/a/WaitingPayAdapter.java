/*
 * Renders the waiting-for-payment card: the expert avatar, one selectable row per available pay
 * type, and a coupon row. The order info's payType field holds the shared selection. It is read to
 * decide which row starts selected and overwritten when a row is tapped. The coupon row is hidden
 * for experts whose couponLimit is 1 and shows the chosen coupon's discount. Tapping it either
 * broadcasts an in-progress notice or opens the coupon picker for this order.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.R;
import com.baidu.consult.holder.ImageContainerHolder;
import com.baidu.consult.item.WaitingPayItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.atom.MyCouponActivityConfig;
import com.baidu.iknow.core.event.EventOrderUpdate;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.PayType;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.List;

public class WaitingPayAdapter extends ItemBinder {
    protected ImageContainerHolder createViewHolder(final Context context, View root, int type) {
        ImageContainerHolder holder = new ImageContainerHolder(root);
        holder.imageView = (CustomImageView) root.findViewById(R.id.avatar);
        holder.containerLayout = (LinearLayout) root.findViewById(R.id.pays);
        // dividerView is bound to the coupon row, and the bind uses it as that row's show/hide and
        // click target.
        holder.dividerView = root.findViewById(R.id.order_coupon_fl);
        holder.textTv = (TextView) root.findViewById(R.id.order_coupon_tv);

        return holder;
    }

    protected void bindPayHolder(final Context context, final ImageContainerHolder holder, final WaitingPayItem item, int position) {
        final OrderBundle bundle = item.bundle;
        holder.imageView.getBuilder().setPlaceholderDrawable(R.drawable.default_avatar).setErrorDrawable(R.drawable.default_avatar).build()
                .url(bundle.orderDetail.expertInfo.avatar);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Clears the rows left by a previous bind before rebuilding them from payTypeList.
        holder.containerLayout.removeAllViews();
        final List<PayType> payTypeList = bundle.orderDetail.payTypeList;
        int size = payTypeList.size();

        for (int i = 0; i < size; i++) {
            final PayType payType = payTypeList.get(i);
            View include = inflater.inflate(R.layout.item_order_process_roundrectcell, holder.containerLayout, false);
            final View selector = include.findViewById(R.id.cell_selector);
            // A payType of 0 counts as unset: the first row is then selected and its id is written
            // back, so the order carries that id. Otherwise the row whose id equals the stored
            // payType is selected; for example, a stored 3 with ids 1 and 3 selects the second
            // row.
            if (bundle.orderDetail.orderInfo.payType == 0 && i == 0 ||
                    bundle.orderDetail.orderInfo.payType == payType.payTypeId) {
                selector.setSelected(true);
                bundle.orderDetail.orderInfo.payType = payType.payTypeId;
            }

            TextView tv = (TextView) include.findViewById(R.id.cell_tv3);
            tv.setText(payType.payTypeTitle);
            holder.containerLayout.addView(include);

            include.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the selected row are ignored. Any other tap clears every selector in
                    // the container and stores this pay type's id as the order's choice.
                    if (!selector.isSelected()) {
                        int count = holder.containerLayout.getChildCount();
                        for (int i = 0; i < count; i++) {
                            holder.containerLayout.getChildAt(i).findViewById(R.id.cell_selector).setSelected(false);
                        }

                        bundle.orderDetail.orderInfo.payType = payType.payTypeId;
                        selector.setSelected(true);
                    }
                }
            });
        }

        if (item.bundle.orderDetail.expertInfo.couponLimit == 1) { //禁用
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // With no coupon chosen the label is blanked, so a recycled holder does not keep an
        // earlier discount.
        if (item.bundle.couponBrief == null) {
            holder.textTv.setText("");
        } else {
            // Shows the coupon price divided by 100 after a minus sign, with the yuan unit
            // appended.
            holder.textTv.setText("-" + item.bundle.couponBrief.price / 100 + "元");
        }

        holder.dividerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a coupon operation is in progress for the order, listeners of the
                // order-update event are notified instead of opening the picker. Otherwise the
                // picker receives the order id and the current coupon.
                if (bundle.orderDetail.couponInProcess != 0) {
                    EventBindingLocator.getNotifyAll(EventOrderUpdate.class).onCouponInProcessClk();
                } else {
                    IntentManager.launch(MyCouponActivityConfig.createOrderConfig(context, bundle.orderDetail.orderInfo.orderId, bundle.couponBrief));
                }
            }
        });
    }

    @Override
    protected ItemHolder createHolder(Context context, View root, int type) {
        return createViewHolder(context, root, type);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindPayHolder(context, (ImageContainerHolder) holder, (WaitingPayItem) item, position);
    }

    public WaitingPayAdapter(int itemResId) {
        super(R.layout.item_order_user_waitingpay);
    }
}
