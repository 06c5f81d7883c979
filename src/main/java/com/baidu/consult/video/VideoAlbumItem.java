/*
 * Recycler row model that wraps one VideoAlbum. Its static block registers VideoAlbumViewHolder as
 * the binder for this class, and that block runs when the class is first loaded.
 */
package com.baidu.consult.video;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;

public class VideoAlbumItem extends RecyclerItem {
    static {
        ItemRegistry.register(VideoAlbumItem.class, new CreatorFactory<VideoAlbumItem>() {
            @Override
            public ItemBinder<VideoAlbumItem> newCreator() {
                return new VideoAlbumViewHolder();
            }
        });
    }

    public VideoAlbum album;
    public VideoAlbumItem(VideoAlbum album) {
        super();
        this.album = album;
    }

}
