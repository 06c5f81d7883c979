/*
 * Shows an order at stage 2001 when userType is 2 and lets the user report that the contact took
 * place. The positive button opens a confirmation dialog, and confirming sends an
 * ExpertConfirmRequest for the order; success broadcasts EventOrderChangePage and failure goes to
 * the activity's data-error handler. topicType 2 selects the online wording for the button, dialog
 * and title, and any other value the offline wording. The title bar also offers cancellation
 * through the inherited cancelOrder.
 */
package com.baidu.consult.orderstate;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.event.EventOrderChangePage;
import com.baidu.consult.item.OrderSummaryItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.consult.item.OrderFinishPayItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.ExpertConfirmRequest;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.ExpertConfirmV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.widget.CustomTitleBar;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.ArrayList;

public class WaitingConnectState extends OrderState {

    public WaitingConnectState(OrderActivity activity, OrderBundle item) {
        super(activity, item);
    }

    @Override
    public ArrayList<Item> getItems() {
        ArrayList<Item> items = new ArrayList<Item>();
        items.add(new OrderSummaryItem(item));
        items.add(new OrderFinishPayItem(item));
        items.add(new ReviewItem(item));
        return items;
    }

    @Override
    public void hideBottomBar() {
        // The bar is made visible with only the positive button, whose label follows topicType.
        activity.getBottomBar().setVisibility(View.VISIBLE);
        activity.getNegativeView().setVisibility(View.GONE);
        activity.getPositiveView().setVisibility(View.VISIBLE);
        int confirmButtonStringId = item.orderDetail.orderInfo.topicType == 2 ? R.string.seen_user_online : R.string.seen_user_offline;
        activity.getPositiveView().setText(confirmButtonStringId);
        // The click opens a dialog instead of sending at once, so nothing is submitted without a
        // second confirmation.
        activity.getPositiveView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(activity);
            }
        });
    }

    private void showConfirmDialog(Context context) {
        CustomAlertDialog.Builder customDialog = new CustomAlertDialog.Builder(context);
        customDialog.setLayout(R.layout.custom_blue_alert_dialog);
        customDialog.setTitle("提示");
        // topicType 2 asks to confirm a call with the student; any other value asks to confirm
        // that they met.
        String order_confirm_str = item.orderDetail.orderInfo.topicType == 2 ? "确认与学员通话？" : "确认与学员见过面？";
        customDialog.setMessage(order_confirm_str);
        customDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitConfirm();
            }
        });
        customDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customDialog.create().show();
    }

    /**
     * 提交确认请求
     */
    private void submitConfirm() {
        // The network check runs when the dialog's confirm button is pressed, not when the dialog
        // opens.
        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        } else {
            showWaitingDialog();
            ExpertConfirmRequest request = new ExpertConfirmRequest(item.orderDetail.orderInfo.orderId);
            request.sendWithCallback(new NetResult.Callback<ExpertConfirmV1Model>() {
                @Override
                public void onComplete(NetResult<ExpertConfirmV1Model> netResult) {
                    // The waiting dialog is hidden before the result is read, for both outcomes.
                    hideWaitingDialog();
                    if (netResult.isSuccess()) {
                        EventBindingLocator.getNotifyAll(EventOrderChangePage.class).onEventJumpToPage();
                    } else {
                        activity.onDataError(netResult);
                    }
                }
            });
        }
    }

    @Override
    public void updateTitleBar() {

        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        titleBar.setTitle(item.orderDetail.orderInfo.topicType == 2 ? R.string.order_waiting_connect_online
                : R.string.order_waiting_connect_offline);

        // Cancelling from the title bar uses the inherited cancelOrder, the same call
        // ExpertAcceptState makes for its reject button.
        titleBar.addRightTextBtn(R.string.cancel_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }
}
