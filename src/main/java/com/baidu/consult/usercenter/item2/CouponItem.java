/*
 * Holds one coupon row's data plus enabled, own-coupon and selected flags; class initialization
 * registers CouponAdapter as its binder in ItemTypeRegistry.
 */
package com.baidu.consult.usercenter.item2;

import com.baidu.consult.usercenter.adapter.CouponAdapter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.CouponBrief;

public class CouponItem extends Item {

    public CouponBrief coupon;
    public boolean enabled;
    public boolean isSelfCoupon;
    public boolean selected;

    static {
        ItemTypeRegistry.register(CouponItem.class, new CouponAdapter());
    }

}
