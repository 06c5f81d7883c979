/*
 * Wraps a list of ActivityItem objects as one recycler row, and on class initialization registers
 * a factory that creates a new HotActivityListItem binder on each newCreator call.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.HotActivityListItem;
import com.baidu.iknow.core.model.ActivityItem;

import java.util.List;

public class ActivityListCell extends RecyclerItem {

    static {
        ItemRegistry.register(ActivityListCell.class, new CreatorFactory<ActivityListCell>() {
            @Override
            public ItemBinder<ActivityListCell> newCreator() {
                return new HotActivityListItem();
            }
        });
    }

    public List<ActivityItem> activities;

    /**
     * Keeps the caller's list reference itself, so later changes to that list show up in this
     * cell; a null list is accepted.
     */
    public ActivityListCell(List<ActivityItem> list) {
        activities = list;
    }
}
