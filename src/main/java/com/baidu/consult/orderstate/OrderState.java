/*
 * Base class for OrderActivity's order states. Each subclass supplies the item list, title bar and
 * bottom-bar handling for its stage, using the shared activity and OrderBundle. cancelOrder,
 * shared by all states, checks userType and stage. It either opens a contact dialog whose positive
 * button starts an Intent carrying complainPhone, or lets the user pick a cancel reason and posts
 * EventOrderUserCancelOrder. Subclasses can also show and hide one stored waiting dialog.
 */
package com.baidu.consult.orderstate;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.common.widgets.dialog.core.WaitingDialog;
import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.event.EventOrderUserCancelOrder;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.CancelInfo;
import com.baidu.iknow.core.model.OrderDetailV2Data;
import com.baidu.iknow.core.widget.SelectListDialog;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.ArrayList;

public abstract class OrderState {
    /** 当前activity */
    protected OrderActivity activity;
    /**
     * Order data that every item built in getItems wraps, and that cancelOrder and the contact
     * dialog read.
     */
    protected OrderBundle item;

    public OrderState(OrderActivity activity, OrderBundle item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Builds a fresh item list for this state. The subclasses here put OrderProcessItem first.
     */
    public abstract ArrayList<Item> getItems();

    public abstract void updateTitleBar();

    public abstract void hideBottomBar();

    public void cancelOrder() {
        // A null activity or bundle makes cancelling a no-op; orderDetail and orderInfo are not
        // checked.
        if (item == null || activity == null) {
            return;
        }

        // Branches are tried in order: userType 2 above stage 1001, other user types in [2001,
        // 2002), then other user types at 2002 or above. All three show the contact dialog, and
        // only the remaining cases get the reason list. For example, userType 2 at stage 1001, or
        // another user type at stage 1500, falls through to the reason list.
        if (item.orderDetail.userType == 2 &&
                item.orderDetail.orderInfo.stage > 1001) {
            showContactDialog(
                    "",
                    "" + item.orderDetail.complainPhone);
        } else if (item.orderDetail.userType != 2 &&
                (item.orderDetail.orderInfo.stage >= 2001 && item.orderDetail.orderInfo.stage < 2002)) {
            showContactDialog(
                    "",
                    "" +
                            item.orderDetail.complainPhone
            );
        } else if (item.orderDetail.userType != 2 && item.orderDetail.orderInfo.stage >= 2002) {
            showContactDialog(
                    "",
                    "" + item.orderDetail.complainPhone
            );
        } else {
            SelectListDialog.show(activity, R.string.order_user_select_cancel_reason, item.orderDetail.cancelInfoList, new SelectListDialog.OnItemSelectListener() {
                @Override
                public void onItemSelect(View view, int which) {
                    // which indexes cancelInfoList directly, so the dialog rows follow that list's
                    // order. cancelId is sent as a string together with its reason text.
                    CancelInfo cancelInfo = item.orderDetail.cancelInfoList.get(which);
                    EventBindingLocator.getNotifyAll(EventOrderUserCancelOrder.class)
                            .onEventOrderUserCancelOrder(item, String.valueOf(cancelInfo.cancelId), cancelInfo.cancelReason);
                }
            });
        }
    }

    private void showContactDialog(String title, String message) {
        // Captured when the dialog is built, so the button uses this detail's complainPhone even
        // if item.orderDetail is replaced later.
        final OrderDetailV2Data orderDetail = item.orderDetail;
        CustomAlertDialog.Builder dialogBuilder = new CustomAlertDialog.Builder(activity);
        dialogBuilder.setLayout(R.layout.custom_blue_alert_dialog);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The URI is built by appending complainPhone to a string literal.
                        Intent intent = new Intent(
                                "",
                                Uri.parse("" + orderDetail.complainPhone));
                        activity.startActivity(intent);
                    }
                });
        dialogBuilder.setNegativeButton(
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The negative button only dismisses the dialog.
                        dialogInterface.dismiss();
                    }
                });
        dialogBuilder.create().show();
    }

    protected void showToast(String toast) {
        activity.showToast(toast);
    }

    /**
     * Holds the dialog from the latest showWaitingDialog call until hideWaitingDialog clears it.
     */
    private WaitingDialog waitingDialog;

    protected void showWaitingDialog() {
        // Each call creates a new dialog and overwrites the stored reference.
        waitingDialog = WaitingDialog.create(activity);
        waitingDialog.setMessage("");
        waitingDialog.show();
    }

    protected void hideWaitingDialog() {
        // The null check plus the reset below let hideWaitingDialog be called with nothing
        // showing, or twice, without error.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }
}
