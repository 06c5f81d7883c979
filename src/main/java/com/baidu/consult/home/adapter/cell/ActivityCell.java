/*
 * Wraps a single ActivityItem as a recycler row. The static block runs once, when the JVM first
 * initializes the class, and registers a factory with ItemRegistry whose newCreator returns a
 * fresh HotActivityBannerItem binder on every call.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.HotActivityBannerItem;
import com.baidu.iknow.core.model.ActivityItem;

public class ActivityCell extends RecyclerItem {

    static {
        ItemRegistry.register(ActivityCell.class, new CreatorFactory<ActivityCell>() {
            @Override
            public ItemBinder<ActivityCell> newCreator() {
                return new HotActivityBannerItem();
            }
        });
    }

    public ActivityItem activity;

    public ActivityCell(ActivityItem item) {
        activity = item;
    }
}
