/*
 * Wraps one video record as a feed row. When the class loads, a static block registers
 * FeedVideoViewHolder as the binder that renders it.
 */
package com.baidu.consult.feed.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.feed.holder.FeedVideoViewHolder;
import com.baidu.iknow.core.model.VideoIntegrate;

public class FeedVideoItem extends RecyclerItem {
    public VideoIntegrate video;

    public FeedVideoItem(VideoIntegrate video) {
        this.video = video;
    }

    static {
        // Constructing the first FeedVideoItem loads this class and runs the registration, so it
        // happens before such a row is rendered.
        ItemRegistry.register(FeedVideoItem.class, new CreatorFactory<FeedVideoItem>() {
            @Override
            public ItemBinder<FeedVideoItem> newCreator() {
                return new FeedVideoViewHolder();
            }
        });
    }
}
