/*
 * Wraps a VideoBrief as a list item. When the class is initialized, it registers
 * ExpertVideoViewHolder with ItemRegistry as its binder.
 */
package com.baidu.consult.user.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.user.expert.detail.ExpertVideoViewHolder;
import com.baidu.iknow.core.model.VideoBrief;

public class VideoItem extends RecyclerItem {
    static {
        ItemRegistry.register(VideoItem.class, new CreatorFactory<VideoItem>() {
            @Override
            public ItemBinder<VideoItem> newCreator() {
                return new ExpertVideoViewHolder();
            }
        });
    }

    /**
     * ExpertVideoViewHolder raises video.viewCount on this object each time the cover is tapped.
     */
    public VideoBrief video;

    public VideoItem(VideoBrief video) {
        this.video = video;
    }
}
