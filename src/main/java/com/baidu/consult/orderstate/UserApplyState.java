/*
 * Lets the user fill in and submit appointment options for an order: the screen shows a summary
 * item and an option-list item, and the bottom bar offers one complete button. Pressing it hides
 * the keyboard, validates the options in the bundle, asks for confirmation in a dialog, and then
 * sends all options as JSON in an ExpertAcceptRequest. A successful submit broadcasts
 * EventOrderChangePage; a failed one only shows a toast. Whether a location is required, and which
 * title and dialog text appear, depend on topicType being 1.
 */
package com.baidu.consult.orderstate;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.event.EventOrderBacktoUserApply;
import com.baidu.consult.event.EventOrderChangePage;
import com.baidu.consult.item.OptionListItem;
import com.baidu.consult.item.OrderSummaryItem;
import com.baidu.iknow.common.widget.AccuseAlertDialog;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.ExpertAcceptRequest;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.ExpertAcceptV1Model;
import com.baidu.iknow.core.model.OptionItem;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.widget.CustomTitleBar;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

public class UserApplyState extends OrderState {

    public UserApplyState(OrderActivity activity, OrderBundle item) {
        super(activity, item);
    }

    @Override
    public ArrayList<Item> getItems() {
        ArrayList<Item> items = new ArrayList<Item>();
        items.add(new OrderSummaryItem(item));
        items.add(new OptionListItem(item));
        return items;
    }

    @Override
    public void hideBottomBar() {
        setupCompleteButton();
    }

    @Override
    public void updateTitleBar() {
        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        // topicType 1 asks for time and place; every other value asks for time only.
        if (item.orderDetail.orderInfo.topicType != 1) {
            titleBar.setTitle("填写时间");
        } else {
            titleBar.setTitle("填写时间地点");
        }
        titleBar.addRightTextBtn("举报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccuseAlertDialog dialog = new AccuseAlertDialog(activity, 1, item.orderDetail.userInfo.userId,
                        item.orderDetail.orderInfo.orderId);
                dialog.show();
            }
        });
        // The back listener only posts EventOrderBacktoUserApply with the bundle; what happens
        // next is up to its listeners.
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBindingLocator.getNotifyAll(EventOrderBacktoUserApply.class).onBacktoUserApply(item);
            }
        });
    }

    /**
     * 处理按钮点击
     */
    private void setupCompleteButton() {
        // Only the positive button is set up; the negative one is hidden.
        activity.getNegativeView().setVisibility(View.GONE);
        TextView completeButton = activity.getPositiveView();
        completeButton.setText("完成");
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(activity, v.getWindowToken());
                // The confirm dialog opens only after validation passes; a failed check has
                // already shown its own message.
                if (validateOrderTime()) {
                    showSubmitDialog();
                }
            }
        });
    }

    /**
     * 提交预约时间弹框
     */
    private void showSubmitDialog() {
        CustomAlertDialog.Builder customDialog = new CustomAlertDialog.Builder(activity);
        customDialog.setLayout(R.layout.custom_blue_alert_dialog);
        customDialog.setTitle("提示");
        if (item.orderDetail.orderInfo.topicType != 1) {
            customDialog.setMessage("确定预约时间后不可更改\n如有变更，在学员付款后电话沟通");
        } else {
            customDialog.setMessage("确定预约时间地点后不可更改\n如有变更，在学员付款后电话沟通");
        }
        customDialog.setCancelable(true);
        customDialog.setPositiveButton("提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitOrderTime();
            }
        });
        // The change button just dismisses the dialog, leaving the options as entered so they can
        // be edited and submitted again.
        customDialog.setNegativeButton("更改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customDialog.create().show();
    }

    /**
     * 提交确认预约时间请求
     */
    private void submitOrderTime() {
        showWaitingDialog();
        // The whole optionList is serialized with JsonHelper and sent with the order id; the
        // waiting dialog is hidden in the callback before the result is checked.
        ExpertAcceptRequest request = new ExpertAcceptRequest(item.orderDetail.orderInfo.orderId, JsonHelper.toJson(item.orderDetail.orderInfo.optionList));
        request.sendWithCallback(new NetResult.Callback<ExpertAcceptV1Model>() {
            @Override
            public void onComplete(NetResult<ExpertAcceptV1Model> netResult) {
                hideWaitingDialog();
                if (netResult.isSuccess()) {
                    EventBindingLocator.getNotifyAll(EventOrderChangePage.class).onEventJumpToPage();
                } else {
                    Toast.makeText(activity, "确认订单失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 验证时间
     */
    private boolean validateOrderTime() {
        // Checks stop at the first failure, and each shows one message, so the user sees only the
        // first problem found.
        if (item == null) {
            return false;
        } else if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return false;
        }
        List<OptionItem> optionList = item.orderDetail.orderInfo.optionList;
        // A null or empty option list fails before any per-option check.
        if (optionList == null || optionList.size() == 0) {
            hideWaitingDialog();
            showToast("您需要填写预约时间和地址");
            return false;
        }
        for (OptionItem option : optionList) {
            // A zero dateTime fails for every topicType.
            if (option.dateTime == 0) {
                hideWaitingDialog();
                showToast("预约时间不能为空");
                return false;
            }
            // Only topicType 1 rejects past times and requires a location and a non-blank address;
            // an address of only spaces fails the trim check. For example, with topicType 1 an
            // option whose dateTime is earlier than System.currentTimeMillis() fails with its
            // formatted time in the toast, while the same option passes under any other topicType.
            if (item.orderDetail.orderInfo.topicType == 1) {
                long curTime = System.currentTimeMillis();
                if (option.dateTime < curTime) {
                    hideWaitingDialog();
                    showToast("预约时间" + CommonUtils.formatDateTime(option.dateTime) + "不合法");
                    return false;
                } else if (TextUtils.isEmpty(option.location)) {
                    hideWaitingDialog();
                    Toast.makeText(activity, "预约的地址不能为空", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (TextUtils.isEmpty(option.address) || TextUtils.isEmpty(option.address.trim())) {
                    hideWaitingDialog();
                    Toast.makeText(activity, "预约的详细地址不能为空", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // Reached only when every option passed its checks.
        return true;
    }
}
