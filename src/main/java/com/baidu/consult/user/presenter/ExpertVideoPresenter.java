/*
 * Fetches an expert's videos and live rooms 20 at a time for ExpertDetailVideoFragment, following
 * a server cursor. Unlike the other list presenters, loadVideos clears the cursor and starts from
 * the first page, while refreshVideos continues from the stored cursor. parseVideos stores the new
 * cursor and hasMore flag, then turns each entry into a VideoItem or a LiveRoomItem for
 * onVideoItemsLoad. Failures go to onDataError.
 */
package com.baidu.consult.user.presenter;

import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.user.item.LiveRoomItem;
import com.baidu.consult.user.item.VideoItem;
import com.baidu.consult.user.fragment.ExpertDetailVideoFragment;
import com.baidu.iknow.core.api.ExpertVideoListRequest;
import com.baidu.iknow.core.model.ExpertVideoListV1Data;
import com.baidu.iknow.core.model.ExpertVideoListV1Model;
import com.baidu.iknow.core.model.MixTypeForVideoItem;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ExpertVideoPresenter {

    /**
     * Cursor returned by the last response, and "" for the first page; the request that follows a
     * refresh depends on it.
     */
    private String base;
    private boolean hasMore;

    private ExpertDetailVideoFragment fragment;

    public ExpertVideoPresenter(ExpertDetailVideoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 从第一页加载视频列表
     */
    public void loadVideos(String expertId) {
        // Resetting here means hasMore() reports false until this first page is parsed.
        base = "";
        hasMore = false;
        new ExpertVideoListRequest(base, 20, expertId)
                .toObservable()
                .subscribe(new Action1<NetResult<ExpertVideoListV1Model>>() {
                    @Override
                    public void call(NetResult<ExpertVideoListV1Model> response) {
                        if (response.isSuccess()) {
                            List<RecyclerItem> items =
                                    parseVideos(response.data.data);
                            fragment.onVideoItemsLoad(items);
                        } else {
                            fragment.onDataError(response);
                        }
                    }
                });
    }

    /**
     * 加载下一页视频列表
     */
    public void refreshVideos(String expertId) {
        // Uses the stored cursor without resetting it, so calling this before any load has
        // completed sends a null cursor.
        new ExpertVideoListRequest(base, 20, expertId)
                .toObservable()
                .subscribe(new Action1<NetResult<ExpertVideoListV1Model>>() {
                    @Override
                    public void call(NetResult<ExpertVideoListV1Model> response) {
                        if (response.isSuccess()) {
                            List<RecyclerItem> items =
                                    parseVideos(response.data.data);
                            fragment.onVideoItemsLoad(items);
                        } else {
                            fragment.onDataError(response);
                        }
                    }
                });
    }

    /**
     * 将视频列表中的视频以及直播条目封装成供 Recycler Adapter 使用的数据格式
     */
    private List<RecyclerItem> parseVideos(ExpertVideoListV1Data data) {
        // Cursor and flag are updated before filtering, so hasMore can be true even when this page
        // produces no items.
        base = data.base;
        hasMore = data.hasMore;
        List<RecyclerItem> items = new ArrayList<>();

        for (MixTypeForVideoItem item : data.itemList) {
            // contentType 1 becomes a VideoItem and 2 becomes a LiveRoomItem; any other value is
            // dropped, so the list can be shorter than itemList.
            if (item.contentType == 1) {
                items.add(new VideoItem(item.video));
            } else if (item.contentType == 2) {
                items.add(new LiveRoomItem(item.live));
            }
        }

        return items;
    }

    /**
     * Tells the fragment whether another page can be requested with refreshVideos.
     */
    public boolean hasMore() {
        return hasMore;
    }
}
