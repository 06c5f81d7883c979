/*
 * Wraps one live room record as a feed row. When the class loads, a static block registers
 * LiveViewHolder as the binder created for rows of this type.
 */
package com.baidu.consult.feed.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.feed.holder.LiveViewHolder;
import com.baidu.iknow.core.model.LiveRoomDetail;

public class FeedLiveItem extends RecyclerItem {
    public LiveRoomDetail live;

    public FeedLiveItem(LiveRoomDetail live) {
        this.live = live;
    }

    static {
        // The registration only happens once this class is loaded, for example when the first
        // FeedLiveItem is constructed.
        ItemRegistry.register(FeedLiveItem.class, new CreatorFactory<FeedLiveItem>() {
            @Override
            public ItemBinder<FeedLiveItem> newCreator() {
                return new LiveViewHolder();
            }
        });
    }
}
