/*
 * Renders the order-confirmation card, where the user picks one of an expert's proposed time and
 * place options before paying. Binding sets the expert avatar and message, shows the time left
 * until the order's exceedTime, and inflates one selectable row per option. The chosen option is
 * written back into the shared order info and bundle.optionItem, both at bind time and when a row
 * is tapped, and item.selectedIndex keeps that choice across rebinds. While the host activity
 * supports it, the time label refreshes each minute, and once the deadline passes an order
 * page-change event is broadcast.
 */
package com.baidu.consult.a;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.consult.event.EventOrderChangePage;
import com.baidu.consult.holder.ImageSubtitleHolder;
import com.baidu.consult.item.CounterItem;
import com.baidu.consult.map.activity.KsLocationNavigationActivity;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.OptionItem;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OrderConfirmAdapter extends ItemBinder {
    /**
     * Caches the card's views on the holder. The holder also carries the countdown subscription
     * from one bind to the next.
     */
    protected ImageSubtitleHolder createViewHolder(final Context context, final View root, int type) {
        final ImageSubtitleHolder holder = new ImageSubtitleHolder(root);

        holder.avatarView = (CustomImageView) root.findViewById(R.id.avatar);
        holder.contentTv = (TextView) root.findViewById(R.id.message);
        holder.subtitleTv = (TextView) root.findViewById(R.id.order_exceed_time);
        holder.containerLayout = (LinearLayout) root.findViewById(R.id.locations);
        holder.titleTv = (TextView) root.findViewById(R.id.order_select_tips);

        return holder;
    }

    /**
     * Binding writes to the order: the option at item.selectedIndex is copied into orderInfo and
     * bundle.optionItem. If no row matches selectedIndex, nothing is copied.
     */
    protected void bindConfirmHolder(final Context context, final ImageSubtitleHolder holder, final CounterItem item, int position) {
        final OrderBundle bundle = item.bundle;
        final OrderDetail orderDetail = item.bundle.orderDetail.orderInfo;
        holder.avatarView.getBuilder().setPlaceholderDrawable(R.drawable.default_avatar).setErrorDrawable(R.drawable.default_avatar).build()
                .url(bundle.orderDetail.expertInfo.avatar);

        String contentString = context.getString(R.string.get_confirm, bundle.orderDetail.expertInfo.displayName);
        // The message is formatted with the expert's display name and parsed as HTML, so markup in
        // the string resource is shown as styling.
        holder.contentTv.setText(Html.fromHtml(contentString));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        holder.containerLayout.removeAllViews();
        List<OptionItem> optionList = orderDetail.optionList;
        int size = optionList.size();
        // Set right away because the interval below emits its first tick only after a full minute.
        holder.subtitleTv.setText(formatRemainingTime(orderDetail.exceedTime));

        // A recycled holder may still carry the countdown of its previous order.
        if (holder.subscription != null && !holder.subscription.isUnsubscribed()) {
            holder.subscription.unsubscribe();
        }

        // Only this activity type supplies the lifecycle transformer. With any other context no
        // ticker starts, and the label keeps its bind-time value.
        if (context instanceof KsBaseActivity) {
            KsBaseActivity baseActivity = (KsBaseActivity) context;
            // refresh the remaining time every minute until the order expires
            holder.subscription = Observable.interval(1, TimeUnit.MINUTES)
                    .compose(baseActivity.<Long>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            updateCountdown(aLong);
                        }

                        public void updateCountdown(Long aLong) {
                            // Compares the wall clock in milliseconds against exceedTime, the same
                            // scale that formatRemainingTime uses.
                            if (System.currentTimeMillis() < orderDetail.exceedTime) {
                                holder.subtitleTv.setText(formatRemainingTime(orderDetail.exceedTime));
                            } else {
                                // Once the deadline has passed, every listener registered for the
                                // page-change event is notified and the ticker is stopped, so the
                                // event fires once per subscription.
                                EventBindingLocator.getNotifyAll(EventOrderChangePage.class).onEventJumpToPage();
                                if (!holder.subscription.isUnsubscribed()) {
                                    holder.subscription.unsubscribe();
                                }
                            }
                        }
                    });
        }

        // Type 2 orders ask the user only for a time. Every other type asks for both a time and an
        // address.
        if (bundle.orderDetail.orderInfo.topicType == 2) {
            holder.titleTv.setText("请选择时间并付款");
        } else {
            holder.titleTv.setText("请选择时间和地址并付款");
        }

        for (int i = 0; i < size; i++) {
            final OptionItem option = optionList.get(i);
            // Inflated unattached, then added to the container once its views and listeners are
            // set.
            View include = inflater.inflate(R.layout.include_order_user_option, holder.containerLayout, false);

            final View selector = include.findViewById(R.id.cell_selector);
            selector.setVisibility(View.VISIBLE);
            final int index = i;
            // Rebinding re-applies the remembered choice, so the order info matches the
            // highlighted row even after the holder has been recycled.
            if (index == item.selectedIndex) {
                selector.setSelected(true);
                bundle.orderDetail.orderInfo.address = option.address;
                bundle.orderDetail.orderInfo.reservedTime = option.dateTime;
                bundle.orderDetail.orderInfo.location = option.location;
                bundle.orderDetail.orderInfo.longitude = option.longitude;
                bundle.orderDetail.orderInfo.latitude = option.latitude;
                bundle.optionItem = option;
            }

            LinearLayout dateLayout = (LinearLayout) include.findViewById(R.id.date_ll);
            TextView titleTv = (TextView) dateLayout.findViewById(R.id.content_tv);
            titleTv.setText(CommonUtils.formatDateTime(option.dateTime));

            LinearLayout addressLayout = (LinearLayout) include.findViewById(R.id.address_ll);
            titleTv = (TextView) addressLayout.findViewById(R.id.content_tv);
            titleTv.setText(option.address);


            LinearLayout locationLayout = (LinearLayout) include.findViewById(R.id.location_ll);
            titleTv = (TextView) locationLayout.findViewById(R.id.content_tv);

            // Address and location rows show only for topic type 1, but the location check below
            // runs afterwards and wins. An option with a non-empty location shows its location row
            // for any type, and an empty location hides the row even for type 1.
            if (bundle.orderDetail.orderInfo.topicType == 1) {
                addressLayout.setVisibility(View.VISIBLE);
                locationLayout.setVisibility(View.VISIBLE);
            } else {
                addressLayout.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(option.location)) {
                locationLayout.setVisibility(View.GONE);
            } else {
                locationLayout.setVisibility(View.VISIBLE);
                titleTv.setText(option.location);
            }

            // Asks for coarse and fine location when the row is tapped. Only if both are granted
            // does it open the navigation screen with the option's latitude, longitude, location
            // and address.
            locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KsBaseActivity activity = (KsBaseActivity) context;
                    activity.requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION },
                            new KsBaseActivity.PermissionCallback() {
                                @Override
                                public void onResult(String[] permissions, boolean result) {
                                    if (result) {
                                        Intent intent = KsLocationNavigationActivity.createIntent(context, new LatLng(option.latitude, option.longitude), option.location, option.address);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                }
            });

            holder.containerLayout.addView(include);
            include.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the already-selected row does nothing. Any other tap first clears
                    // the selector on every row in the container, so only the tapped row ends up
                    // selected.
                    if (!selector.isSelected()) {
                        int count = holder.containerLayout.getChildCount();
                        for (int i = 0; i < count; i++) {
                            holder.containerLayout.getChildAt(i).findViewById(R.id.cell_selector).setSelected(false);
                        }

                        bundle.orderDetail.orderInfo.address = option.address;
                        bundle.orderDetail.orderInfo.reservedTime = option.dateTime;
                        bundle.orderDetail.orderInfo.location = option.location;
                        bundle.orderDetail.orderInfo.longitude = option.longitude;
                        bundle.orderDetail.orderInfo.latitude = option.latitude;
                        bundle.optionItem = option;
                        selector.setSelected(true);
                        // Recording the index lets the next bind reselect this row and copy the
                        // same option into the order again.
                        item.selectedIndex = index;
                    }
                }
            });
        }
    }

    /**
     * Formats the time left until exceedTime as optional days followed by hours:minutes, and
     * clamps a past deadline to 00:00. Example: 1 day 2 h 5 min 30 s left gives 1 day, then the
     * remainder gives 2 hours and 5 minutes, so the result is 1天02:05 and the seconds are dropped.
     * The day prefix needs strictly more than one day, so exactly 24 h gives 00:00, because the
     * remainder modulo a day is zero.
     */
    public String formatRemainingTime(long exceedTime) {
        long current = System.currentTimeMillis();
        long remaining = exceedTime - current < 0 ? 0 : exceedTime - current;
        StringBuilder sb = new StringBuilder();
        if (remaining > DateUtils.DAY_IN_MILLIS) {
            long days = remaining / DateUtils.DAY_IN_MILLIS;
            sb.append(String.format("%d天", days));
        }
        remaining = remaining % DateUtils.DAY_IN_MILLIS;
        long hours = remaining / DateUtils.HOUR_IN_MILLIS;
        long minutes = remaining % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS;
        sb.append(String.format("%02d:%02d", hours, minutes));
        return sb.toString();
    }

    @Override
    protected ItemHolder createHolder(Context context, View root, int type) {
        return createViewHolder(context, root, type);
    }

    /**
     * The casts assume this binder only ever receives its own holder type and CounterItem.
     */
    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindConfirmHolder(context, (ImageSubtitleHolder) holder, (CounterItem) item, position);
    }

    public OrderConfirmAdapter(int itemResId) {
        super(R.layout.item_order_user_getconfirm);
    }
}
