/*
 * Drives the order screen. It fetches an order's details, wraps them in an OrderBundle, and picks
 * a state object from the order's stage and userType through the nested factory. Applying a state
 * hands that state's item list to the activity, lets the state set up the bottom bar and title
 * bar, and records it as currentState. Cancellation is sent as one of two request types depending
 * on userType, and success in either case is announced through an EventOrderChangePage broadcast
 * instead of a reload here. Network and server failures are reported back to the activity.
 */
package com.baidu.consult.orderstate;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.event.EventOrderChangePage;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.ExpertRejectRequest;
import com.baidu.iknow.core.api.OrderDetailRequest;
import com.baidu.iknow.core.api.UserCancelRequest;
import com.baidu.iknow.core.event.EventOrderStatusChange;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.ExpertRejectV1Model;
import com.baidu.iknow.core.model.OrderDetailV2Model;
import com.baidu.iknow.core.model.UserCancelV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.ArrayList;

public class OrderStateController {

    private OrderActivity activity;
    /**
     * Holds the last state applied successfully; it keeps its old value when the factory finds no
     * state for a stage.
     */
    public OrderState currentState;
    /**
     * Replaced with a new bundle on each successful load, so fields set on the previous bundle,
     * such as couponBrief, do not carry over.
     */
    public OrderBundle currentOrder;
    private ArrayList<Item> items = new ArrayList<Item>();

    public OrderStateController(OrderActivity activity) {
        this.activity = activity;
    }

    public void loadOrder(String orderId) {
        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        } else {
            OrderDetailRequest request = new OrderDetailRequest(orderId);
            request.sendWithCallback(new NetResult.Callback<OrderDetailV2Model>() {
                @Override
                public void onComplete(NetResult<OrderDetailV2Model> netResult) {
                    if (netResult.isSuccess()) {
                        // The bundle is built fresh and filled only with the detail model before
                        // the state is applied.
                        currentOrder = new OrderBundle();
                        currentOrder.orderDetail = netResult.data.data;
                        applyOrderState(currentOrder);
                        // The status-change broadcast is sent after applyOrderState returns, even
                        // when no state matched the stage.
                        EventBindingLocator.getNotifyAll(EventOrderStatusChange.class).onOrderStatusChange(currentOrder.orderDetail.orderInfo);
                    } else {
                        activity.onDataError(netResult);
                    }
                }
            });
        }
    }

    /**
     * 应用状态机
     *
     * @param item OrderBundle
     */
    public void applyOrderState(OrderBundle item) {
        if (item != null) {
            OrderState state = OrderStateFactory.createState(activity, item);
            // A stage missing from the matching factory switch ends here with a
            // network-unavailable error, and the screen keeps its previous items, bars and
            // currentState.
            if (state == null) {
                activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
                return;
            }
            // A non-zero default coupon id is copied onto the bundle as couponBrief; otherwise the
            // expert info's couponLimit is set to 1. Both happen before getItems, so items built
            // from the bundle see the updated values.
            if (item.orderDetail.defaultCoupon.couponId != 0) {
                item.couponBrief = item.orderDetail.defaultCoupon;
            } else {
                item.orderDetail.expertInfo.couponLimit = 1;
            }
            items.clear();
            ArrayList<Item> list = state.getItems();
            // Items go to the activity before the bars are set up, and currentState is assigned
            // only after all three steps.
            activity.onDataReceived(list);
            state.hideBottomBar();// 隐藏并设置底部按钮
            state.updateTitleBar();// 设置titlebar
            currentState = state;
        }
    }

    /**
     * 根据item中的数据取消订单
     *
     * @param item   订单bundle
     * @param reason 取消原因的id
     * @param remark 取消的备注
     */
    public void cancelOrder(OrderBundle item, String reason, String remark) {
        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        } else {
            // The waiting dialog is shown before the request and dismissed in each callback, on
            // success and on failure alike.
            activity.showWaitingDialog();
            // userType 2 sends an ExpertRejectRequest; any other userType sends a
            // UserCancelRequest, both with the same order id, reason and remark.
            if (item.orderDetail.userType != 2) {
                UserCancelRequest request = new UserCancelRequest(item.orderDetail.orderInfo.orderId, reason, remark);
                request.sendWithCallback(new NetResult.Callback<UserCancelV1Model>() {
                    @Override
                    public void onComplete(NetResult<UserCancelV1Model> netResult) {
                        activity.dismissWaitingDialog();
                        if (netResult.isSuccess()) {
                            EventBindingLocator.getNotifyAll(EventOrderChangePage.class).onEventJumpToPage();
                        } else {
                            activity.onDataError(netResult);
                        }
                    }
                });
            } else {
                ExpertRejectRequest request = new ExpertRejectRequest(item.orderDetail.orderInfo.orderId, reason, remark);
                request.sendWithCallback(new NetResult.Callback<ExpertRejectV1Model>() {
                    @Override
                    public void onComplete(NetResult<ExpertRejectV1Model> netResult) {
                        activity.dismissWaitingDialog();
                        if (netResult.isSuccess()) {
                            EventBindingLocator.getNotifyAll(EventOrderChangePage.class).onEventJumpToPage();
                        } else {
                            activity.onDataError(netResult);
                        }
                    }
                });
            }
        }
    }

    /**
     * 状态对应的布局的工厂
     */
    public static class OrderStateFactory {
        /**
         * 根据item状态来创建对应的OrderState对象
         *
         * @param activity OrderActivity
         * @param item     OrderBundle
         * @return OrderState 根据item状态创建的对应的OrderState对象
         */
        public static OrderState createState(OrderActivity activity, OrderBundle item) {
            // Stage and userType together pick the state; for example stage 2001 yields
            // OrderConfirmedState when userType is not 2 and WaitingConnectState when it is 2.
            int stage = item.orderDetail.orderInfo.stage;
            if (item.orderDetail.userType != 2) {
                switch (stage) {
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 201:
                    case 202:
                    case 203:
                        return new CancelledState(activity, item);
                    case 1001:
                        return new OrderWaitingConfirmState(activity, item);
                    case 1002:
                        return new OrderUnconfirmedState(activity, item);
                    case 2001:
                        return new OrderConfirmedState(activity, item);
                    case 2002:
                        return new OrderCommentState(activity, item);
                    case 2003:
                    case 2004:
                    case 3001:
                        return new OrderFinishedState(activity, item);
                }
            } else {
                switch (stage) {
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 201:
                    case 202:
                    case 203:
                        return new CancelledOrderState(activity, item);
                    case 1001:
                        return new ExpertAcceptState(activity, item);
                    case 1002:
                        return new WaitingPayState(activity, item);
                    case 2001:
                        return new WaitingConnectState(activity, item);
                    case 2002:
                        return new ExpertConfirmState(activity, item);
                    case 2003:
                    case 2004:
                    case 3001:
                        return new ReviewedState(activity, item);
                }
            }
            // Any stage not listed in the matching switch falls through to null, which
            // applyOrderState turns into an error.
            return null;
        }
    }

}
