/*
 * Row model wrapping one LiveRoomDetail. Its static block registers ExpertLiveViewHolder with
 * ItemRegistry when the class is initialised, and that binder reads every shown value from
 * liveRoom.
 */
package com.baidu.consult.video.adapter.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.video.adapter.holder.ExpertLiveViewHolder;
import com.baidu.iknow.core.model.LiveRoomDetail;

public class ExpertLiveItem extends RecyclerItem {
    static {
        ItemRegistry.register(ExpertLiveItem.class, new CreatorFactory<ExpertLiveItem>() {

            @Override
            public ItemBinder<ExpertLiveItem> newCreator() {
                return new ExpertLiveViewHolder();
            }
        });
    }

    public LiveRoomDetail liveRoom;

    /**
     * Leaves liveRoom null, so it must be set before the row is bound.
     */
    public ExpertLiveItem() {
    }

    public ExpertLiveItem(LiveRoomDetail liveRoom) {
        this.liveRoom = liveRoom;
    }
}
