/*
 * Binds the "seen" row of an order. It shows the expert's avatar, a fixed title, an optional
 * subtitle, and contact icons whose visibility follows the chat status and the unread flag.
 * Tapping the chat icon clears the unread flag in the shared order data, hides the badge and opens
 * the chat room. The phone icon's listener opens a confirmation dialog that starts a call. The
 * arrow is shown only while an icon is visible, so both icons must be settled before that check.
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
import com.baidu.consult.holder.ImageTextHolder;
import com.baidu.consult.item.OrderSeenEvaluateItem;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.atom.ChatRoomActivityConfig;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.OrderDetailV2Data;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * [订单流程]见过观点
 */
public class OrderSeenEvaluateAdapter extends ItemBinder<OrderSeenEvaluateItem, ImageTextHolder> {

    public OrderSeenEvaluateAdapter(int layoutId) {
        super(R.layout.item_order_user_seen_evaluate);
    }

    @Override
    protected ImageTextHolder createHolder(Context context, View root, int viewType) {
        ImageTextHolder holder = new ImageTextHolder(root);
        holder.avatarView = (CustomImageView) root.findViewById(R.id.avatar);
        holder.titleTv = (TextView) root.findViewById(R.id.msg);
        holder.subtitleTv = (TextView) root.findViewById(R.id.tips);
        holder.leftView = root.findViewById(R.id.arrow_iv);
        holder.iconLeft = (ImageView) root.findViewById(R.id.phone_iv);
        holder.iconRight = (ImageView) root.findViewById(R.id.chat_iv);
        holder.bottomView = root.findViewById(R.id.new_msg_iv);
        return holder;
    }

    @Override
    protected void bindItem(Context context, final ImageTextHolder holder, OrderSeenEvaluateItem item, int position) {
        final OrderBundle bundle = item.bundle;
        holder.avatarView.getBuilder().setPlaceholderDrawable(R.drawable.default_avatar).setErrorDrawable(R.drawable.default_avatar).build().
                url(bundle.orderDetail.expertInfo.avatar);
        holder.titleTv.setText(R.string.seen_expert);
        // User type 1 hides the subtitle; any other value shows it.
        if(bundle.orderDetail.userType == 1) {
            holder.subtitleTv.setVisibility(View.GONE);
        }else{
            holder.subtitleTv.setVisibility(View.VISIBLE);
        }
        // These are captured into finals, so the click listeners use the values as they were at
        // bind time.
        final String phone = bundle.orderDetail.expertInfo.phone;
        final String userId = bundle.orderDetail.expertInfo.userId;
        final String displayName = bundle.orderDetail.expertInfo.displayName;

        // The phone icon is always hidden here, so its listener below is attached to a view that
        // is gone.
        holder.iconLeft.setVisibility(View.GONE);

        // Chat status 3 hides both the chat icon and the badge. Any other status shows the icon,
        // and any non-zero hasUnreadChat shows the badge.
        if(bundle.orderDetail.chatFunctionStatus == 3) {
            holder.iconRight.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.iconRight.setVisibility(View.VISIBLE);
            if(bundle.orderDetail.hasUnreadChat == 0) {
                holder.bottomView.setVisibility(View.GONE);
            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
            }
        }

        // This reads the visibility back from the views, so it must stay after both icons are set.
        // With the phone icon always gone, the arrow follows the chat icon.
        if(holder.iconRight.getVisibility() == View.GONE && holder.iconLeft.getVisibility() == View.GONE) {
            holder.leftView.setVisibility(View.GONE);
        } else {
            holder.leftView.setVisibility(View.VISIBLE);
        }

        holder.iconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallDialog(context, bundle.orderDetail, phone);
            }
        });

        holder.iconRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared in the model as well as in the view, so a later rebind of
                // this row does not bring the badge back.
                bundle.orderDetail.hasUnreadChat = 0;
                holder.bottomView.setVisibility(View.GONE);
                // The chat room receives the expert's name and user id, the order id, the chat
                // status and the order stage as they are at click time.
                IntentManager.launch(ChatRoomActivityConfig.createConfig(context,
                        displayName, bundle.orderDetail.orderInfo.orderId, userId,
                        bundle.orderDetail.chatFunctionStatus,
                        bundle.orderDetail.orderInfo.stage));
            }
        });
    }

    /**
     * Builds and shows a two-button dialog. The message names the student for user type 2 and the
     * expert otherwise, with the phone number appended as it is.
     */
    private void showCallDialog(final Context context, OrderDetailV2Data data, final String phone) {

        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        if(data.userType == 2){
            builder.setMessage("拨打学员电话：" +  phone);  //打给學員
        } else {
            builder.setMessage("拨打大咖电话：" + phone);//打給大咖
        }

        builder.setPositiveButton("呼叫",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // ACTION_CALL places the call directly instead of opening the dialer, and
                        // Android requires the CALL_PHONE permission for it.
                        Intent myIntentDial = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + phone));
                        context.startActivity(myIntentDial);
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only dismisses the dialog; nothing else changes.
                        dialog.dismiss();
                    }
                });

        final CustomAlertDialog dialog = builder.create();
        dialog.show();
    }
}
