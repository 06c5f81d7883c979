/*
 * Binds the ended-service row of an order: the user's avatar, a fixed "service ended" message and
 * chat and phone icons. The chat icon and its unread dot follow the order's chat status. Tapping
 * chat clears the unread flag on the shared order model and opens the chat room. The phone action
 * goes through a confirmation dialog that places the call directly.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.R;
import com.baidu.consult.holder.MediaHolder;
import com.baidu.consult.item.OrderUserSeenEvaluateItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.atom.ChatRoomActivityConfig;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.OrderDetailV2Data;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class OrderUserSeenEvaluateAdapter extends ItemBinder {

    public OrderUserSeenEvaluateAdapter(int role) {
        super(R.layout.item_order_user_seen_evaluate);
    }

    @Override
    protected ItemHolder createHolder(Context context, View root, int type) {
        return createViewHolder(context, root, type);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindUserSeenEvaluate(context, (MediaHolder) holder, (OrderUserSeenEvaluateItem) item, position);
    }

    protected MediaHolder createViewHolder(final Context context, View root, int type) {

        // Field mapping: nameTv shows the message, leftView is the arrow, iconLeft is the phone
        // icon, iconRight is the chat icon and rightView is the unread dot.
        MediaHolder holder = new MediaHolder(root);
        holder.avatarView = (CustomImageView) root.findViewById(R.id.avatar);
        holder.nameTv = (TextView) root.findViewById(R.id.msg);
        holder.iconLeft = (ImageView) root.findViewById(R.id.phone_iv);
        holder.leftView = root.findViewById(R.id.arrow_iv);
        holder.iconRight = (ImageView) root.findViewById(R.id.chat_iv);
        holder.rightView = root.findViewById(R.id.new_msg_iv);
        return holder;
    }

    protected void bindUserSeenEvaluate(final Context context, final MediaHolder holder,
                                        final OrderUserSeenEvaluateItem item, final int position) {
        final OrderBundle bundle = item.bundle;

        // The default avatar serves as both placeholder and error image while the user's avatar
        // URL loads.
        holder.avatarView.getBuilder()
                .setErrorDrawable(R.drawable.default_avatar)
                .setPlaceholderDrawable(R.drawable.default_avatar)
                .build()
                .url(bundle.orderDetail.userInfo.avatar);

        holder.nameTv.setText("该话题服务已结束");
        final String phone = bundle.orderDetail.userInfo.phone;
        final String userId = bundle.orderDetail.userInfo.userId;
        final String displayName = bundle.orderDetail.userInfo.displayName;

        // The phone icon is always hidden in this row.
        holder.iconLeft.setVisibility(View.GONE);
        // Chat status 3 hides both the chat icon and its dot. Otherwise the chat icon shows, and
        // the dot shows only when hasUnreadChat is non-zero.
        if (bundle.orderDetail.chatFunctionStatus == 3) {
            holder.iconRight.setVisibility(View.GONE);
            holder.rightView.setVisibility(View.GONE);
        } else {
            holder.iconRight.setVisibility(View.VISIBLE);
            if (bundle.orderDetail.hasUnreadChat == 0) {
                holder.rightView.setVisibility(View.GONE);
            } else {
                holder.rightView.setVisibility(View.VISIBLE);
            }
        }
        // The arrow hides only when both icons are gone. Because the phone icon is always hidden
        // here, the arrow follows the chat icon: with status 3 the arrow is gone.
        if (holder.iconRight.getVisibility() == View.GONE
                && holder.iconLeft.getVisibility() == View.GONE) {
            holder.leftView.setVisibility(View.GONE);
        } else {
            holder.leftView.setVisibility(View.VISIBLE);
        }

        holder.iconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog(context, bundle.orderDetail, phone);
            }
        });

        holder.iconRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag on the model, not just the view, keeps the dot hidden when
                // this row is bound again.
                bundle.orderDetail.hasUnreadChat = 0;
                holder.rightView.setVisibility(View.GONE);
                // Opens the chat room with the user's name and id, the order id, the chat status
                // and the order stage.
                IntentManager.launch(ChatRoomActivityConfig.createConfig(context,
                        displayName, bundle.orderDetail.orderInfo.orderId, userId,
                        bundle.orderDetail.chatFunctionStatus, bundle.orderDetail.orderInfo.stage)
                );
            }
        });
    }

    private void showCallDialog(final Context context, OrderDetailV2Data bundle, final String phone) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        // User type 2 gets the message for calling the student's phone, and other types get the
        // message for calling the expert's phone.
        if (bundle.userType == 2) {
            builder.setMessage("拨打学员电话：" + phone);
        } else {
            builder.setMessage("拨打大咖电话：" + phone);
        }

        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL dials at once, without the dialer's confirmation, and needs the
                // CALL_PHONE permission to be granted.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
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
