/*
 * Holds one BannerInfo for a list item; class initialization registers a single
 * BrandStrategyBannerAdapter instance with ItemTypeRegistry for BannerData.
 */
package com.baidu.consult.home.entity;

import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.BannerInfo;

public class BannerData extends Item {

    static {
        ItemTypeRegistry.register(BannerData.class, new com.baidu.consult.home.adapter2.BrandStrategyBannerAdapter());
    }

    public BannerInfo banner;

}
