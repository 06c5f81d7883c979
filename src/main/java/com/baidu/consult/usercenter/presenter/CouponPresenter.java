/*
 * Loads coupons for MyCouponActivity in one of two modes, chosen by isViewSelfCoupon: the user's
 * own coupons, or the coupons valid for a given order id and coupon type. In both modes the
 * response's coupon list becomes a new list of CouponItems, with isSelfCoupon matching the mode,
 * and goes to refreshDataSet. An unsuccessful result goes to onDataError. Each call builds its own
 * list, so nothing is kept between loads.
 */
package com.baidu.consult.usercenter.presenter;

import com.baidu.consult.usercenter.activity.MyCouponActivity;
import com.baidu.consult.usercenter.item2.CouponItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.UserCouponRequest;
import com.baidu.iknow.core.api.UserValidCouponRequest;
import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.core.model.UserCouponV1Model;
import com.baidu.iknow.core.model.UserValidCouponV1Model;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

public class CouponPresenter {

    private MyCouponActivity activity;

    public CouponPresenter(MyCouponActivity activity) {
        this.activity = activity;
    }

    public void loadCoupons() {
        if (activity.isViewSelfCoupon()) {
            UserCouponRequest request = new UserCouponRequest();
            // The raw Action1 receives an Object, so call casts it to the NetResult type this
            // request produces before onResult inspects it.
            request.toObservable().subscribe(new rx.functions.Action1() {
                @Override
                public void call(Object o) {
                    onResult((NetResult<UserCouponV1Model>) o);
                }

                public void onResult(NetResult<UserCouponV1Model> result) {
                    if (result.isSuccess()) {
                        List<Item> dataList = new ArrayList<>();
                        for (CouponBrief coupon : result.data.data.couponList) {
                            CouponItem item = new CouponItem();
                            item.coupon = coupon;
                            // true marks items loaded in own-coupon mode; the other branch sets
                            // false.
                            item.isSelfCoupon = true;
                            dataList.add(item);
                        }
                        activity.refreshDataSet(dataList);
                    } else {
                        activity.onDataError(result);
                    }
                }
            });
        } else {
            // The order id and coupon type are read from the activity at call time, so they must
            // be set before loadCoupons runs.
            UserValidCouponRequest request = new UserValidCouponRequest(activity.getOrderId(), activity.getCouponType());
            request.toObservable().subscribe(new rx.functions.Action1() {
                @Override
                public void call(Object o) {
                    // The same cast as the other branch, here to the valid-coupon result type.
                    onResult((NetResult<UserValidCouponV1Model>) o);
                }

                public void onResult(NetResult<UserValidCouponV1Model> result) {
                    if (result.isSuccess()) {
                        List<Item> dataList = new ArrayList<>();
                        for (CouponBrief coupon : result.data.data.couponList) {
                            CouponItem item = new CouponItem();
                            item.coupon = coupon;
                            item.isSelfCoupon = false;
                            dataList.add(item);
                        }
                        activity.refreshDataSet(dataList);
                    } else {
                        activity.onDataError(result);
                    }
                }
            });
        }
    }
}
