/*
 * Drives the page for an order awaiting payment. It lists the rows, shows the price in the bottom
 * bar either in full or after a coupon discount, and runs payment from the confirm button. pay
 * checks the price and network, shows a waiting dialog, fetches payment parameters from the server
 * and hands them to WalletManager. On a success or pending result, checkPayResult asks the server
 * to confirm the payment and then posts a page-change event. The waiting dialog stays up from pay
 * until a cancel, a failure or the confirmation reply hides it.
 */
package com.baidu.consult.orderstate;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.lbspay.LBSPayBack;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.event.EventOrderBacktoUserExpertAccept;
import com.baidu.consult.event.EventOrderChangePage;
import com.baidu.consult.item.OrderDetailItem;
import com.baidu.consult.item.OrderHeaderItem;
import com.baidu.consult.item.WaitingPayItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.consult.wallet.WalletManager;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.MakePayParamRequest;
import com.baidu.iknow.core.api.UserPaySuccessRequest;
import com.baidu.iknow.core.event.EventOrderUpdate;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.MakePayParamV1Model;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.UserPaySuccessV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.core.widget.CustomTitleBar;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.ArrayList;

/**
 * 订单待支付状态界面管理类
 */
public class OrderPaymentState extends OrderState {

    public OrderPaymentState(OrderActivity activity, OrderBundle orderItem) {
        super(activity, orderItem);
    }

    @Override
    public ArrayList<Item> getItems() {
        // The capacity of 10 is only a sizing hint; four rows are added.
        ArrayList<Item> list = new ArrayList<Item>(10);

        list.add(new OrderHeaderItem(item));
        list.add(new WaitingPayItem(item));

        list.add(new OrderDetailItem(item));

        list.add(new ReviewItem(item));
        return list;
    }

    @Override
    public void hideBottomBar() {
        activity.getBottomBar().setVisibility(View.VISIBLE);
        TextView negativeView = activity.getNegativeView();
        RelativeLayout paidLayout = activity.getPaidLayout();

        // Full price is shown when there is no coupon brief or the user's couponLimit is nonzero;
        // only a present coupon with couponLimit 0 switches to the discounted layout.
        if (item.couponBrief == null || item.orderDetail.userInfo.couponLimit != 0) {
            paidLayout.setVisibility(View.GONE);
            negativeView.setVisibility(View.VISIBLE);
            // Integer division drops the remainder, so a price of 5050 displays as "50元". The span
            // shrinks the final "元".
            negativeView.setText(makeUnitSpan((item.orderDetail.orderInfo.price / 100) + "元"));
            negativeView.setTextColor(activity.getResources().getColor(R.color.ik_common_blue));
            negativeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                }
            });
        } else {
            negativeView.setVisibility(View.GONE);
            paidLayout.setVisibility(View.VISIBLE);

            TextView couponView = (TextView) paidLayout.findViewById(R.id.coupon_price);
            // The three-character prefix "已优惠" is what makeCouponSpan skips. For a coupon price of
            // 1000 the text is "已优惠10元", and only "10" is highlighted.
            couponView.setText(makeCouponSpan(String.format("已优惠%d元", item.couponBrief.price / 100)));

            // Each amount is divided before subtracting, and the result is clamped at 0. Price
            // 5099 and coupon 1050 give 50 - 10 = 40. Price 5000 and coupon 8000 give max(-30, 0)
            // = 0, shown as "0元".
            int paidPrice = Math.max(item.orderDetail.orderInfo.price / 100 - item.couponBrief.price / 100, 0);
            TextView paidView = (TextView) paidLayout.findViewById(R.id.paid_price);
            paidView.setText(makePaidPriceSpan(String.format("%d元", paidPrice)));
        }

        // 正向按钮状态
        TextView button = activity.getPositiveView();
        button.setVisibility(View.VISIBLE);

        button.setText(activity.getString(R.string.confirm_pay));
        button.setOnTouchListener(TouchAlphaListener.INSTANCE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * Resizes only the last character, so origin must be non-empty. An empty string would put the
     * span start at -1.
     */
    public Spannable makeUnitSpan(String origin) {
        int unitLen = activity.getResources().getDimensionPixelOffset(R.dimen.ds22);

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(origin);
        spanBuilder.setSpan(new AbsoluteSizeSpan(unitLen), origin.length() - 1, origin.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    /**
     * Assumes a three-character prefix and a one-character suffix. For "已优惠10元" (length 6), both
     * spans cover [3, 5), the digits.
     */
    public Spannable makeCouponSpan(String origin) {
        int highlightColor = activity.getResources().getColor(R.color.ik_common_highlight);

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(origin);
        spanBuilder.setSpan(new ForegroundColorSpan(highlightColor), 3, origin.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The digits get both the highlight color and the larger ds30 size over the same range.
        int size = ResourceUtils.getDimenOffset(activity, R.dimen.ds30);
        spanBuilder.setSpan(new AbsoluteSizeSpan(size), 3, origin.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    /**
     * Resizes only the trailing unit character. For "0元" the span is [1, 2).
     */
    public Spannable makePaidPriceSpan(String origin) {
        int paidLen = ResourceUtils.getDimenOffset(activity, R.dimen.ds26);

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(origin);
        spanBuilder.setSpan(new AbsoluteSizeSpan(paidLen), origin.length() - 1, origin.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    /**
     * 支付
     */
    @SuppressWarnings("ResourceType")
    private void pay() {
        // The click is logged before any check, so it is counted even when validation stops the
        // payment.
        StatLog.logOrderPayClick();
        OrderDetail order = item.orderDetail.orderInfo;

        // A zero price is rejected before the dialog is shown, so nothing has to be dismissed on
        // this path.
        if (order.price == 0) {
            activity.showToast("话题价格不合法");
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }

        // From here on, each path must hide the dialog. The failed response, cancel and unknown
        // codes hide it directly; codes 0 and 1 leave it to checkPayResult.
        showWaitingDialog();

        // couponId stays 0 without a coupon. With one, its id is also recorded as couponInProcess
        // on the shared order detail; without one, expertInfo.couponLimit is set to 1. Both
        // changes are visible to anything else holding this bundle.
        int couponId = 0;
        if (item.couponBrief != null) {
            couponId = item.couponBrief.couponId;
            item.orderDetail.couponInProcess = item.couponBrief.couponId;
        } else {
            item.orderDetail.expertInfo.couponLimit = 1;
        }

        // The installed state of this package is passed to the server as a flag in the
        // pay-parameter request.
        boolean isInstalled = ScreenUtils
                .isPackageInstalled(activity, "com.tencent.mm");

        // The request carries order id, option key, pay type, installed flag and coupon id. The
        // raw Action1 receives an untyped result that handlePayResponse casts.
        new MakePayParamRequest(order.orderId, item.optionItem.optionKey, order.payType, isInstalled, couponId)
                .prepareParams()
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handlePayResponse((NetResult<MakePayParamV1Model>) o);
                    }

                    public void handlePayResponse(NetResult<MakePayParamV1Model> result) {
                        if (result.isSuccess()) {
                            // The server's payParam is handed to the wallet as is; the callback
                            // receives an integer result code.
                            WalletManager.getInstance().pay(result.data.data.payParam, new LBSPayBack() {
                                @Override
                                public void onPayResult(int resultCode, String resultDesc) {
                                    // An order-update event is posted for every result code,
                                    // cancel included, before the code is examined.
                                    EventBindingLocator.getNotifyAll(EventOrderUpdate.class).onOrderInfoUpdate();

                                    // Codes 0 and 1 both go on to server confirmation, differing
                                    // only in the toast. Code 2 closes the dialog with a cancel
                                    // toast, and any other code closes it silently.
                                    switch (resultCode) {
                                        case 0:
                                            showToast("支付成功");
                                            checkPayResult();
                                            break;
                                        case 1:
                                            showToast("支付中...");
                                            checkPayResult();
                                            break;
                                        case 2:
                                            hideWaitingDialog();
                                            showToast("支付取消");
                                            break;
                                        default:
                                            hideWaitingDialog();
                                            break;
                                    }
                                }

                            });
                        } else {
                            // A failed parameter request closes the dialog without any message.
                            hideWaitingDialog();
                        }
                    }
                });
    }

    private void checkPayResult() {
        showWaitingDialog();
        // Confirmation is by order id. The dialog is hidden first in both outcomes; success posts
        // a jump-to-page event, and failure hands the result to the activity's data-error
        // handling.
        new UserPaySuccessRequest(item.orderDetail.orderInfo.orderId).sendWithCallback(
                new NetResult.Callback<UserPaySuccessV1Model>() {
                    @Override
                    public void onComplete(NetResult<UserPaySuccessV1Model> result) {
                        hideWaitingDialog();
                        if (result.isSuccess()) {
                            EventBindingLocator.getNotifyAll(EventOrderChangePage.class).onEventJumpToPage();
                        } else {
                            activity.onDataError(result);
                        }
                    }
                });
    }

    @Override
    public void updateTitleBar() {
        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        titleBar.setTitle(R.string.pay);

        titleBar.addRightTextBtn(R.string.cancel_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
        // Back posts an event carrying the whole bundle to return to the expert-accept step.
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBindingLocator.getNotifyAll(EventOrderBacktoUserExpertAccept.class).onBacktoUserExpertAccept(item);
            }
        });
    }

}
