/*
 * Loads a paged video list, 10 items per request, and deletes videos, reporting results to the
 * list activity. refreshVideos starts again from a reset cursor and replaces the list;
 * loadMoreVideos appends the next page using the cursor from the last successful response. The
 * same videos list instance is handed to the activity after each update. On failure the list is
 * left unchanged and onDataError receives the result.
 */
package com.baidu.consult.video.expertlive;

import rx.functions.Action1;

import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.video.activity.ExpertVideoListActivity;
import com.baidu.consult.video.adapter.item.ExpertVideoItem;
import com.baidu.iknow.core.api.DelVideoRequest;
import com.baidu.iknow.core.api.MyVideoListRequest;
import com.baidu.iknow.core.model.DelVideoV1Model;
import com.baidu.iknow.core.model.MyVideoListV1Model;
import com.baidu.iknow.core.model.VideoBrief;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter {
    private List<RecyclerItem> videos;
    /**
     * Copied from data.base of the last successful page and sent with the next loadMoreVideos
     * request.
     */
    private String cursor;
    private boolean hasMore;

    private ExpertVideoListActivity activity;

    public VideoListPresenter(ExpertVideoListActivity activity) {
        this.activity = activity;
        videos = new ArrayList<RecyclerItem>();
    }

    public void refreshVideos() {
        // Both are reset before the request, so hasMoreVideos reports false while a refresh is in
        // flight and after a failed one.
        cursor = "";
        hasMore = false;

        // The raw Action1 receives an Object, which is cast to the expected NetResult type.
        new MyVideoListRequest(cursor, 10).prepareParams().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((NetResult<MyVideoListV1Model>) o);
            }

            public void handleResponse(NetResult<MyVideoListV1Model> result) {
                if (result.isSuccess()) {
                    // Cleared only on success, so a failed refresh keeps the old items on screen.
                    videos.clear();
                    for (VideoBrief video : result.data.data.videoList) {
                        videos.add(new ExpertVideoItem(video));
                    }
                    cursor = result.data.data.base;
                    hasMore = result.data.data.hasMore;
                    activity.onDateRefresh(videos);
                }
                else {
                    activity.onDataError(result);
                }
            }
        });
    }

    public void loadMoreVideos() {
        // Does not check hasMore; callers use hasMoreVideos to decide whether to ask for another
        // page.
        new MyVideoListRequest(cursor, 10).prepareParams().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((NetResult<MyVideoListV1Model>) o);
            }

            public void handleResponse(NetResult<MyVideoListV1Model> result) {
                if (result.isSuccess()) {
                    // Appends to the same list, and the whole list is passed to the activity
                    // again.
                    for (VideoBrief video : result.data.data.videoList) {
                        videos.add(new ExpertVideoItem(video));
                    }
                    cursor = result.data.data.base;
                    hasMore = result.data.data.hasMore;
                    activity.onDateRefresh(videos);
                }
                else {
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * position is final so the callback can hand it back. The presenter does not remove the item
     * from videos itself; the activity's onDelete receives the position.
     */
    public void deleteVideo(String vid, final int position) {
        new DelVideoRequest(vid).prepareParams().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((NetResult<DelVideoV1Model>) o);
            }

            public void handleResponse(NetResult<DelVideoV1Model> result) {
                if (result.isSuccess()) {
                    activity.onDelete(position);
                }
                else {
                    activity.onDataError(result);
                }
            }
        });
    }

    public boolean hasMoreVideos() {
        return hasMore;
    }

}
