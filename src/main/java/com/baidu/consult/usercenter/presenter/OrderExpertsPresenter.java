/*
 * Loads the order list for MyOrderExpertsActivity page by page, as either the ordinary user's
 * orders or the expert's orders, chosen once at construction. loadOrders sends the matching
 * request with the current base cursor and page size. On success it stores the response's base and
 * hasMore for the next call, and then the fill method wraps the orders in OrderItems flagged with
 * the view mode and passes them to the activity. The expert request also carries an order id and a
 * time cursor set through setCursor.
 */
package com.baidu.consult.usercenter.presenter;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.usercenter.activity.MyOrderExpertsActivity;
import com.baidu.consult.usercenter.item2.OrderItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.ExpertOrderListRequest;
import com.baidu.iknow.core.api.UserOrderListRequest;
import com.baidu.iknow.core.model.ExpertOrderListV1Data;
import com.baidu.iknow.core.model.ExpertOrderListV1Model;
import com.baidu.iknow.core.model.OrderListItem;
import com.baidu.iknow.core.model.UserOrderListV1Data;
import com.baidu.iknow.core.model.UserOrderListV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.net.NetResult;

import java.util.ArrayList;

public class OrderExpertsPresenter {

    private MyOrderExpertsActivity activity;
    private ArrayList<Item> dataList = new ArrayList<>();
    private String base = "";
    private int pageSize = 10;
    public boolean hasMore = true;
    private boolean isExpert = false;
    private int lastOrderId;
    private int lastTimeCursor;

    public OrderExpertsPresenter(MyOrderExpertsActivity activity, boolean isExpert) {
        this.activity = activity;
        this.isExpert = isExpert;
        // -1 is the not-yet-set value. loadOrders sends each value plus one, so requests made
        // before setCursor carry 0 and 0.
        this.lastOrderId = -1;
        this.lastTimeCursor = -1;
    }

    public void loadOrders(final boolean reset) {
        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }
        // Reset restarts from the empty base cursor but leaves lastOrderId and lastTimeCursor
        // untouched.
        if (reset) {
            hasMore = true;
            base = "";
        }

        // After a response with hasMore false, a call without reset sends nothing, and no callback
        // reaches the activity.
        if (hasMore) {
            if(!isExpert) {
                UserOrderListRequest request = new UserOrderListRequest(base, pageSize);
                request.sendWithCallback(new NetResult.Callback<UserOrderListV1Model>() {
                    @Override
                    public void onComplete(NetResult<UserOrderListV1Model> result) {
                        if (result.isSuccess()) {
                            UserOrderListV1Data data = result.data.data;
                            // base and hasMore are stored before the fill call, so they already
                            // describe the next page when the activity receives the data.
                            base = data.base;
                            hasMore = data.hasMore;
                            fillUserOrders(data);
                        } else {
                            activity.onDataError(result);
                        }
                    }
                });
            } else {
                // For example, after setCursor(57, 1200) the request carries 58 and 1201.
                ExpertOrderListRequest request = new ExpertOrderListRequest(base, pageSize, lastOrderId + 1, lastTimeCursor + 1);
                request.sendWithCallback(new NetResult.Callback<ExpertOrderListV1Model>() {
                    @Override
                    public void onComplete(NetResult<ExpertOrderListV1Model> result) {
                        if (result.isSuccess()) {
                            ExpertOrderListV1Data data = result.data.data;
                            base = data.base;
                            hasMore = data.hasMore;
                            fillExpertOrders(data);
                        } else {
                            activity.onDataError(result);
                        }
                    }
                });
            }
        }
    }

    public void fillExpertOrders(ExpertOrderListV1Data data) {
        // Each response replaces the list's contents. The activity receives only the latest page,
        // always in the same ArrayList instance.
        dataList.clear();
        for (OrderListItem item : data.orderList) {
            OrderItem orderItem = new OrderItem();
            orderItem.orderItem = item;
            orderItem.isExpertView = true;
            dataList.add(orderItem);
        }
        activity.onDataReceived(dataList);
    }

    public void fillUserOrders(UserOrderListV1Data data) {
        dataList.clear();
        for (OrderListItem item : data.orderList) {
            OrderItem orderItem = new OrderItem();
            orderItem.orderItem = item;
            // false marks items from the user's own list, which setStatusText reads for stage
            // 2003.
            orderItem.isExpertView = false;
            dataList.add(orderItem);
        }
        activity.onDataReceived(dataList);
    }

    public void setCursor(int lastOrderId, int lastTimeCursor) {
        this.lastOrderId = lastOrderId;
        this.lastTimeCursor = lastTimeCursor;
    }
}
