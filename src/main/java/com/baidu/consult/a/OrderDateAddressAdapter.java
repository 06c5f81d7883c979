/*
 * Binds the order row that shows the service mode, reserved time, place and address. A location
 * line opens map navigation once location permission is granted. Both the visibility of the place
 * lines and the row's top margin are set on every bind, so a recycled holder never keeps a
 * previous order's state.
 */
package com.baidu.consult.a;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.holder.DateAddressHolder;
import com.baidu.consult.item.OrderDateAddressItem;
import com.baidu.consult.map.activity.KsLocationNavigationActivity;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.mapapi.model.LatLng;

public class OrderDateAddressAdapter extends ItemBinder {

    public OrderDateAddressAdapter(int role) {
        super(R.layout.item_order_date_address);
    }


    @Override
    protected ItemHolder createHolder(Context context, View root, int type) {
        return createViewHolder(context, root, type);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindDateAddress(context, (DateAddressHolder) holder, (OrderDateAddressItem) item, position);
    }

    protected DateAddressHolder createViewHolder(final Context context, View root, int type) {

        return new DateAddressHolder(root);
    }

    protected void bindDateAddress(final Context context, DateAddressHolder holder,
                                   OrderDateAddressItem item, int position) {
        // Every field shown in this row comes from this single order info object.
        final OrderDetail orderInfo = item.bundle.orderDetail.orderInfo;

        // topicType 1 means an in-person meeting, and only that type shows the address and
        // location lines.
        if (orderInfo.topicType == 1) { // 面对面
            holder.addressTv.setVisibility(View.VISIBLE);
            holder.locationTv.setVisibility(View.VISIBLE);
        } else {
            holder.addressTv.setVisibility(View.GONE);
            holder.locationTv.setVisibility(View.GONE);
        }

        String serviceMode = (orderInfo.topicType == 1) ? "线下约见" : "全国通话"; // 面对面
        holder.labelTv.setText("服务方式：" + serviceMode);

        holder.dateTv.setText(
                context.getString(R.string.order_date, CommonUtils.formatDateTime(orderInfo.reservedTime)));

        // This check overrides the topicType visibility for locationTv. An empty location hides it
        // even for topicType 1, and a non-empty location shows it even for other types.
        if (TextUtils.isEmpty(orderInfo.location)) {
            holder.locationTv.setVisibility(View.GONE);
        } else {
            holder.locationTv.setVisibility(View.VISIBLE);
            holder.locationTv.setText(context.getString(R.string.order_location, orderInfo.location));

            holder.locationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click assumes the context is a KsBaseActivity, which it needs for the
                    // runtime permission request.
                    KsBaseActivity activity = (KsBaseActivity) context;
                    activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, new KsBaseActivity.PermissionCallback() {
                        @Override
                        public void onResult(String[] permissions, boolean granted) {
                            // Navigation starts only when both location permissions are granted.
                            // It is built from the order's latitude and longitude, the location
                            // name and the address.
                            if (granted) {
                                Intent locationintent = KsLocationNavigationActivity.createIntent(context,
                                        new LatLng(orderInfo.latitude, orderInfo.longitude),
                                        orderInfo.location, orderInfo.address);
                                context.startActivity(locationintent);
                            }
                        }
                    });
                }
            });
        }

        //调整分割线margin
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // A non-2 user type at stage 2004, 2003 or 1002 gets the ds20 top margin, and every other
        // case gets ds30. For example, user type 1 at stage 2003 gives ds20, and user type 2 at
        // stage 2003 gives ds30.
        if (item.getUserType() != 2 &&
                (item.getStage() == 2004 || item.getStage() == 2003
                        || item.getStage() == 1002)) {
            layoutParams.setMargins(layoutParams.leftMargin, context.getResources().getDimensionPixelOffset(R.dimen.ds20),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
        } else {
            layoutParams.setMargins(layoutParams.leftMargin, context.getResources().getDimensionPixelOffset(R.dimen.ds30),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
        }
        // Reassigning the params makes the margin change take effect.
        holder.itemView.setLayoutParams(layoutParams);

        // The address text is set even when addressTv is hidden.
        holder.addressTv.setText(context.getString(R.string.order_address, orderInfo.address));
    }
}
