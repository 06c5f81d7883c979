/*
 * Shows the user's coupons in a pull-to-refresh list and lets at most one coupon be marked
 * selected at a time. The fields orderId, couponType and coupon are filled by
 * MyCouponActivityExtraInjector; a couponType left at -1 means the user is only viewing their own
 * coupons. Otherwise the screen acts as a picker, and finish() sends the chosen coupon, or null,
 * to EventCouponChange listeners. CouponPresenter loads the coupons, refreshDataSet keeps the
 * received list and re-marks any preselected coupon, and InnerHandler handles EventMyCoupon clicks
 * against that stored list.
 */
package com.baidu.consult.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.core.event.EventCouponChange;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.event.EventMyCoupon;
import com.baidu.consult.usercenter.item2.CouponItem;
import com.baidu.consult.usercenter.presenter.CouponPresenter;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.atom.CouponRuleActivityConfig;
import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.List;

public class MyCouponActivity extends KsTitleActivity {

    /**
     * Injected from the "orderId" key and exposed only through getOrderId.
     */
    String orderId;

    /**
     * Stays -1 when no "type" value is injected, which isViewSelfCoupon treats as view-only mode.
     */
    int couponType = -1;

    /**
     * Currently selected coupon: seeded from the "coupon" key, replaced or cleared by clicks, and
     * reported on finish in picker mode.
     */
    CouponBrief coupon;

    private CouponPresenter couponPresenter;

    /**
     * Last list given to refreshDataSet; click handling walks this list to enforce single
     * selection.
     */
    private List<Item> couponList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);

        mTitleBar.setTitle(R.string.title_my_coupon);
        mTitleBar.addRightTextBtn(R.string.btn_coupon_rule, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(CouponRuleActivityConfig.createConfig(mCtx));
            }
        });

        initView();
        // Must run after initView, because it uses the recycler view and adapter set up there.
        finishLoading();
    }

    @Override
    public void finish() {
        super.finish();

        // Only picker mode reports the result; a null coupon tells listeners nothing is selected.
        if (!isViewSelfCoupon()) {
            EventBindingLocator.getNotifyAll(EventCouponChange.class).onCouponChange(coupon);
        }
    }

    private void finishLoading() {
        couponPresenter = new CouponPresenter(this);
        // Starts the first load and shows the spinner at once; pull-to-refresh repeats the same
        // load.
        couponPresenter.loadCoupons();
        mCustomRecyclerView.setRefreshing(true);
        mCustomRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                couponPresenter.loadCoupons();
            }
        });
    }

    private void initView() {
        mCustomRecyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new MultiTypeAdapter(this);
        mCustomRecyclerView.setAdapter(mAdapter);
        mCustomRecyclerView.setEmptyMessage("暂无可用优惠券");
    }


    /*
     * 保持同一时间只能选中一张优惠券
	 */
    @Override
    public void refreshDataSet(List<Item> items) {
        // Each item is cast to CouponItem, so every item in the list is expected to be one.
        super.refreshDataSet(items);

        couponList = items;

        // With nothing preselected there is no item to mark.
        if (coupon == null) {
            return;
        }

        // Re-enables the item whose id matches the selected coupon, so the selection survives a
        // reload.
        for (Item i : couponList) {
            CouponItem ci = (CouponItem) i;
            if (ObjectUtils.safeEquals(ci.coupon.couponId, coupon.couponId)) {
                ci.enabled = true;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public boolean isViewSelfCoupon() {
        return couponType == -1;
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    public String getOrderId() {
        return orderId;
    }

    public int getCouponType() {
        return couponType;
    }

    private class InnerHandler extends EventHandler implements EventMyCoupon {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onCouponClk(CouponItem coupon) {
            // The clicked item's enabled flag is toggled and every other item is disabled.
            // Example: with B selected, clicking A turns A on, sets coupon to A's brief, and turns
            // B and C off; clicking A again clears coupon to null.
            for (int i = 0; i < couponList.size(); i++) {
                CouponItem e = (CouponItem) couponList.get(i);
                if (ObjectUtils.safeEquals(e.coupon.couponId, coupon.coupon.couponId)) {
                    coupon.enabled = !coupon.enabled;
                    if (coupon.enabled) {
                        MyCouponActivity.this.coupon = coupon.coupon;
                    } else {
                        MyCouponActivity.this.coupon = null;
                    }
                } else {
                    e.enabled = false;
                }

            }
            mAdapter.notifyDataSetChanged();
        }

    }
}
