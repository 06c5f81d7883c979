/*
 * Binds the row shown once an order has been paid. newHolder looks up each view by id into a
 * DetailHolder, and bindHolder fills it from the OrderFinishPayItem's OrderBundle. The item's user
 * type picks whose UserBrief, expertInfo or userInfo, supplies the avatar, phone number and chat
 * peer, and which title string is used. The order's topicType picks offline wording with address
 * and location rows, or online wording without them. Taps lead to a confirm-to-dial dialog, the
 * chat room, or a map navigation screen.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.R;
import com.baidu.consult.holder.DetailHolder;
import com.baidu.consult.item.OrderFinishPayItem;
import com.baidu.consult.map.activity.KsLocationNavigationActivity;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.atom.ChatRoomActivityConfig;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.OrderDetailV2Data;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.HashUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.mapapi.model.LatLng;

public class FinishPayItem extends ItemBinder {

    public FinishPayItem(int type) {
        super(R.layout.item_order_user_finishpay);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindHolder(context, (DetailHolder) holder, (OrderFinishPayItem) item, position);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int position) {
        return newHolder(context, itemView, position);
    }

    /**
     * The holder's field names don't match the views they hold. leftIcon is the phone button,
     * rightIcon the chat button, bottomView the unread badge and lineView the arrow. timeTv is the
     * label, priceTv the date text, divider the location row with footerTv as its text, and
     * bottomContainer the address row with countTv as its text.
     */
    protected DetailHolder newHolder(Context context, View itemView, int position) {
        DetailHolder holder = new DetailHolder(itemView);
        holder.avatarView = (CustomImageView) itemView.findViewById(R.id.avatar);
        holder.titleTv = (TextView) itemView.findViewById(R.id.msg);
        holder.actionLayout = (RelativeLayout) itemView.findViewById(R.id.contact_ll);
        holder.tagContainer = (LinearLayout) itemView.findViewById(R.id.option_ll);
        holder.leftIcon = (ImageView) itemView.findViewById(R.id.phone_iv);
        holder.rightIcon = (ImageView) itemView.findViewById(R.id.chat_iv);
        holder.bottomView = itemView.findViewById(R.id.new_msg_iv);
        holder.lineView = itemView.findViewById(R.id.arrow_iv);
        holder.timeTv = (TextView) itemView.findViewById(R.id.label_tv);
        holder.infoContainer = (LinearLayout) itemView.findViewById(R.id.date_ll);
        // The date, location and address rows each contain a view with id content_tv, so each
        // lookup is scoped to its own row container. A lookup from itemView would return only the
        // first match.
        holder.priceTv = (TextView) holder.infoContainer.findViewById(R.id.content_tv);
        holder.divider = itemView.findViewById(R.id.location_ll);
        holder.footerTv = (TextView) holder.divider.findViewById(R.id.content_tv);
        holder.bottomContainer = (LinearLayout) itemView.findViewById(R.id.address_ll);
        holder.countTv = (TextView) holder.bottomContainer.findViewById(R.id.content_tv);
        return holder;
    }

    protected void bindHolder(
            final Context context, DetailHolder holder, final OrderFinishPayItem item, int position) {
        final OrderBundle bundle = item.bundle;
        final OrderDetail orderInfo = bundle.orderDetail.orderInfo;
        UserBrief brief;
        // Any user type other than 2 shows the expert's details, uses the plain success strings
        // and hides the option tags. Type 2 shows the order's userInfo, inserts that user's
        // display name into the title string and shows the tags.
        if (item.getUserType() != 2) {
            brief = bundle.orderDetail.expertInfo;
            if (orderInfo.topicType == 1) {
                holder.titleTv.setText(Html.fromHtml(context.getString(R.string.order_success_offline)));
            } else {
                holder.titleTv.setText(Html.fromHtml(context.getString(R.string.order_success_online)));
            }
            holder.tagContainer.setVisibility(View.GONE);
        } else {
            brief = bundle.orderDetail.userInfo;
            if (orderInfo.topicType == 1) {
                holder.titleTv.setText(
                        Html.fromHtml(context.getString(R.string.user_paied_offline,
                                bundle.orderDetail.userInfo.displayName)));
            } else {
                holder.titleTv.setText(
                        Html.fromHtml(context.getString(R.string.user_paied_online,
                                bundle.orderDetail.userInfo.displayName)));
            }
            holder.tagContainer.setVisibility(View.VISIBLE);
        }
        // These are captured from the chosen brief, so the call dialog and chat room target the
        // same person shown in the avatar.
        final String phone = brief.phone;
        final String userId = brief.userId;
        final String displayName = brief.displayName;
        holder.avatarView.getBuilder().setPlaceholderDrawable(R.drawable.default_avatar)
                .setErrorDrawable(R.drawable.default_avatar).build().url(brief.avatar);
        // The phone button appears only when the chosen brief has a non-empty phone number.
        if (HashUtils.isEmpty((CharSequence) phone)) {
            holder.leftIcon.setVisibility(View.GONE);
        } else {
            holder.leftIcon.setVisibility(View.VISIBLE);
        }
        // A chatFunctionStatus of 3 hides the chat button and badge. Otherwise the chat button
        // shows and the badge follows hasUnreadChat.
        if (bundle.orderDetail.chatFunctionStatus == 3) {
            holder.rightIcon.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.rightIcon.setVisibility(View.VISIBLE);
            if (bundle.orderDetail.hasUnreadChat == 0) {
                holder.bottomView.setVisibility(View.GONE);
            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
            }
        }
        // The arrow shows while at least one of the phone or chat buttons is visible. This check
        // must come after both visibilities are set above, because it reads them back from the
        // views.
        if (holder.rightIcon.getVisibility() == View.GONE
                && holder.leftIcon.getVisibility() == View.GONE) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        holder.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog(context, bundle.orderDetail, phone);
            }
        });
        holder.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the unread flag in the shared order data so a later rebind keeps the
                // badge hidden, not just the current view.
                bundle.orderDetail.hasUnreadChat = 0;
                holder.bottomView.setVisibility(View.GONE);
                IntentManager.launch(ChatRoomActivityConfig.createConfig(context,
                        displayName,
                        bundle.orderDetail.orderInfo.orderId,
                        userId,
                        bundle.orderDetail.chatFunctionStatus,
                        bundle.orderDetail.orderInfo.stage));
            }
        });
        // The reserved time is written into the date row's content text, the field named priceTv.
        holder.priceTv.setText(CommonUtils.formatDateTime(orderInfo.reservedTime));
        // topicType 1 shows the offline label and both the address and location rows. Any other
        // value shows the nationwide-call label and hides both rows.
        if (orderInfo.topicType == 1) {
            holder.timeTv.setText("线下约见");
            holder.bottomContainer.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.timeTv.setText("全国通话");
            holder.bottomContainer.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
        // The address text is filled in even when its row is hidden.
        holder.countTv.setText(orderInfo.address);
        // Runs after the topicType branch and overrides it for the location row. The row's final
        // visibility therefore depends only on whether location is empty.
        if (TextUtils.isEmpty(orderInfo.location)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.footerTv.setText(orderInfo.location);
        }

        // The navigation screen receives a LatLng built from the order's latitude and longitude,
        // plus its location and address text. The listener is set even while the row is hidden.
        holder.divider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng latLng = new LatLng(orderInfo.latitude, orderInfo.longitude);
                Intent intent = KsLocationNavigationActivity.createIntent(context,
                        latLng, orderInfo.location, orderInfo.address);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The dialog names the student or the expert from data.userType, where 2 gives the student
     * wording. Note that this reads the order data, while bindHolder branches on
     * item.getUserType(). Confirming dials the number, and cancelling only dismisses the dialog.
     */
    private void showCallDialog(final Context context, OrderDetailV2Data data, final String phone) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        if (data.userType == 2) {
            builder.setMessage("拨打学员电话：" + phone);
        } else {
            builder.setMessage("拨打大咖电话：" + phone);
        }
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL places the call directly instead of opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                context.startActivity(callIntent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
