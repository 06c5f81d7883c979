/*
 * Recycler cell model for one Video plus its selection flag. The static block registers
 * VideoItemViewHolder as its binder when the class loads; VideoListActivity sets selected, and
 * onBind shows it in the checkbox.
 */
package com.baidu.consult.video;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;

public class VideoItem extends RecyclerItem {
    static {
        ItemRegistry.register(VideoItem.class, new CreatorFactory<VideoItem>() {
            @Override
            public ItemBinder<VideoItem> newCreator() {
                return new VideoItemViewHolder();
            }
        });
    }

    public Video video;
    public boolean selected=false;

    public VideoItem(Video video) {
        super();
        this.video = video;
    }


}
