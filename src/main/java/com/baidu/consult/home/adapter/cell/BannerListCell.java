/*
 * Holds a list of HomePageBannerInfo for one recycler row, and registers BannerItemHolder as its
 * binder through a factory added to ItemRegistry when the class is first initialized.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.BannerItemHolder;
import com.baidu.iknow.core.model.HomePageBannerInfo;

import java.util.List;

public class BannerListCell extends RecyclerItem{

    static {
        ItemRegistry.register(BannerListCell.class, new CreatorFactory<BannerListCell>() {
            @Override
            public ItemBinder<BannerListCell> newCreator() {
                return new BannerItemHolder();
            }
        });
    }

    /**
     * No constructor sets this, so it stays null until the caller assigns it after creating the
     * cell.
     */
    public List<HomePageBannerInfo> banners;
}
