/*
 * Groups an order's detail, a coupon brief and an option item so they travel as one object.
 */
package com.baidu.iknow.core.item;

import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.core.model.OptionItem;
import com.baidu.iknow.core.model.OrderDetailV2Data;

public class OrderBundle {
    public OrderDetailV2Data orderDetail;
    public CouponBrief couponBrief;
    public OptionItem optionItem;
}
