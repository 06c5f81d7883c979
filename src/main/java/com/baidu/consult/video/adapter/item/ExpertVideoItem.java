/*
 * Row model wrapping one VideoBrief. Class initialisation registers ExpertVideoViewHolder as its
 * binder, which both reads this video and changes it, raising viewCount when the cover is tapped.
 */
package com.baidu.consult.video.adapter.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.video.adapter.holder.ExpertVideoViewHolder;
import com.baidu.iknow.core.model.VideoBrief;

public class ExpertVideoItem extends RecyclerItem {
    static {
        ItemRegistry.register(ExpertVideoItem.class, new CreatorFactory<ExpertVideoItem>() {

            @Override
            public ItemBinder<ExpertVideoItem> newCreator() {
                return new ExpertVideoViewHolder();
            }
        });
    }

    /**
     * This same object is handed to the edit screen config and the delete event.
     */
    public VideoBrief video;

    public ExpertVideoItem(VideoBrief video) {
        this.video = video;
    }
}
