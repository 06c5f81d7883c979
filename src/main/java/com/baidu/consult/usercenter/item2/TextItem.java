/*
 * Holds a title and a subtitle for a list row; class initialization registers CouponRuleAdapter as
 * the binder that renders it.
 */
package com.baidu.consult.usercenter.item2;

import com.baidu.consult.usercenter.adapter.CouponRuleAdapter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;

public class TextItem extends Item {

    public String title;
    public String subtitle;

    static {
        ItemTypeRegistry.register(TextItem.class, new CouponRuleAdapter());
    }
}
