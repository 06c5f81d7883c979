/*
 * Row model holding a video URL plus the playback state that VideoPlayerViewHolder keeps between
 * stop and start.
 */
package com.baidu.consult.video.adapter.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.video.adapter.holder.VideoPlayerViewHolder;

public class VideoPlayItem extends RecyclerItem {
    static {
        ItemRegistry.register(VideoPlayItem.class, new CreatorFactory<VideoPlayItem>() {

            @Override
            public ItemBinder<VideoPlayItem> newCreator() {
                return new VideoPlayerViewHolder();
            }
        });
    }

    public String url;
    /**
     * Saved playback position. It starts at 0, is stored by stopPlayback and is passed to the
     * player on the next start.
     */
    public long position;
    /**
     * When true, the next stop stores 0 instead of the current position; the next start clears it.
     */
    public boolean restart;

    public VideoPlayItem(String url) {
        this.url = url;
    }
}
