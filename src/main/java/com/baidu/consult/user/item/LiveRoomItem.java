/*
 * Wraps a LiveRoomDetail as a list item. When the class is initialized, it registers
 * ExpertLiveViewHolder with ItemRegistry as the binder to create for it.
 */
package com.baidu.consult.user.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.user.expert.detail.ExpertLiveViewHolder;
import com.baidu.iknow.core.model.LiveRoomDetail;

public class LiveRoomItem extends RecyclerItem {
    static {
        // This runs in a static initializer, so the registration exists only after the class has
        // been loaded, for example by constructing an item.
        ItemRegistry.register(LiveRoomItem.class, new CreatorFactory<LiveRoomItem>() {
            @Override
            public ItemBinder<LiveRoomItem> newCreator() {
                return new ExpertLiveViewHolder();
            }
        });
    }

    public LiveRoomDetail liveRoom;

    public LiveRoomItem(LiveRoomDetail liveRoom) {
        this.liveRoom = liveRoom;
    }
}
