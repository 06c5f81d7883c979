/*
 * Lists orders in a paged, pull-to-refresh list, in either the expert or the customer view.
 * isExpert chooses the title, the empty-list message, and whether a filter button and filter panel
 * are wired. OrderExpertsPresenter does the loading: loadOrders(true) reloads from the first page
 * and loadOrders(false) fetches the next one while hasMore holds. Confirming the filter sets the
 * presenter's cursor before reloading. Order status events update the matching row in the adapter.
 */
package com.baidu.consult.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.order.UserCenterOrderAdapter;
import com.baidu.consult.usercenter.presenter.OrderExpertsPresenter;
import com.baidu.consult.usercenter.view.OrderFilterPanelView;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.event.EventOrderStatusChange;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;

/**
 * 若用户是专家，显示“还没有人向您发出约见邀请”，否则提示“你还没有预约大咖，快去预约吧”
 */
public class MyOrderExpertsActivity extends KsTitleActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    /**
     * Injected from "is_expert" and read in onCreate, so it must already be set there; the default
     * false gives the customer view.
     */
    boolean isExpert;

    private OrderExpertsPresenter orderPresenter;
    private OrderFilterPanelView filterPanel;
    private TextView filterButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myorderexperts);

        mCustomRecyclerView = (CustomRecyclerView) findViewById(R.id.recyclerview);
        // Looked up in both modes but only shown and wired in the expert view.
        filterPanel = (OrderFilterPanelView) findViewById(R.id.expert_order_filter_panel_ofp);

        if (isExpert) {
            mTitleBar.setTitle(R.string.usercenter_myconsumer);
            mCustomRecyclerView.setEmptyMessage("还没有人向您发出约见邀请");
            // The returned button is kept so that its selected state can follow the panel's
            // visibility.
            filterButton = mTitleBar.addRightTextBtn(R.string.btn_filter, R.drawable.ic_filter_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the panel: a visible panel is hidden and the button deselected,
                    // otherwise the panel is shown and the button selected.
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterButton.setSelected(false);
                        filterPanel.hide();
                    } else {
                        filterButton.setSelected(true);
                        filterPanel.show();
                    }
                }
            });
            filterPanel.setFilterConfirmListener(new OrderFilterPanelView.FilterConfirmListener() {
                @Override
                public void onConfirm(int stage, int status) {
                    // The cursor is set before the reload so that the first page already uses the
                    // chosen stage and status.
                    orderPresenter.setCursor(stage, status);
                    orderPresenter.loadOrders(true);
                    // Marks the load as a refresh, as onRefresh does, and shows the spinner for
                    // it.
                    mIsRefresh = true;
                    mCustomRecyclerView.setRefreshing(true);
                }
            });

        } else {
            mTitleBar.setTitle(R.string.usercenter_order);
            mCustomRecyclerView.setEmptyMessage("你还没有预约大咖，快去预约吧");
        }

        mAdapter = new UserCenterOrderAdapter(this);
        mCustomRecyclerView.setAdapter(mAdapter);
        mCustomRecyclerView.setRefreshing(true);
        mCustomRecyclerView.setRefreshListener(this);
        mCustomRecyclerView.setOnMoreListener(this);

        // Created after the adapter and listeners are in place; the first load starts from the
        // beginning.
        orderPresenter = new OrderExpertsPresenter(this, isExpert);
        orderPresenter.loadOrders(true);
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    @Override
    public void onRefresh() {
        mIsRefresh = true;
        orderPresenter.loadOrders(true);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // With no further pages, only the "load more" spinner is hidden.
        if (orderPresenter.hasMore) {
            orderPresenter.loadOrders(false);
        } else {
            mCustomRecyclerView.hideMoreProgress();
        }
    }

    private class InnerHandler extends EventHandler implements EventOrderStatusChange {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onOrderStatusChange(OrderDetail orderDetail) {
            // The cast holds because onCreate always installs a UserCenterOrderAdapter.
            UserCenterOrderAdapter adapter = (UserCenterOrderAdapter) mAdapter;
            adapter.updateOrderStage(orderDetail);
        }
    }
}
