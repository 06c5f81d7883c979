/*
 * Wraps a UserDetail as a list item drawn by ExpertApplyBriefHolder.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.ExpertApplyBriefHolder;
import com.baidu.iknow.core.model.UserDetail;

public class ExpertDetailItem extends RecyclerItem {
    static {
        // Runs once, when the class is initialized; each newCreator call returns a new
        // ExpertApplyBriefHolder.
        ItemRegistry.register(ExpertDetailItem.class, new CreatorFactory<ExpertDetailItem>() {
            @Override
            public ItemBinder<ExpertDetailItem> newCreator() {
                return new ExpertApplyBriefHolder();
            }
        });
    }

    /**
     * Set by the constructor but public, so callers may replace it later.
     */
    public UserDetail detail;

    public ExpertDetailItem(UserDetail detail) {
        this.detail = detail;
    }
}
