/*
 * Shows a vertical list of video items and plays the one most in view. ScrollPositionTracker
 * watches the RecyclerView and reports selection changes; the listener finds the bound
 * VideoPlayerViewHolder and starts or stops playback through the one PlayerManager. When a video
 * ends, the event handler flags that item with restart and smooth-scrolls to the next position,
 * animated by SnappingLinearLayoutManager, which moves the selection on.
 */
package com.baidu.consult.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.video.R;
import com.baidu.consult.video.adapter.ScrollPositionTracker;
import com.baidu.consult.video.adapter.SnappingLinearLayoutManager;
import com.baidu.consult.video.adapter.holder.VideoPlayerViewHolder;
import com.baidu.consult.video.adapter.item.VideoPlayItem;
import com.baidu.consult.video.event.EventVideoListPlayFinish;
import com.baidu.consult.video.playback.PlayerManager;
import com.baidu.iknow.core.activity.KsBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表
 */
public class VideoPlayListActivity extends KsBaseActivity {

    private PlayerManager playController;
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private ScrollPositionTracker scrollTracker;
    private List<RecyclerItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new RecyclerAdapter(this);
        // The layout manager must be set before the tracker is created, because
        // ScrollPositionTracker reads and casts it in its constructor.
        recyclerView.setLayoutManager(new SnappingLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        items = new ArrayList<RecyclerItem>();
        // Ten items, all with the same sample URL.
        for (int i = 0; i < 10; i++) {
            items.add(new VideoPlayItem("http://html5demos.com/assets/dizzy.mp4"));
        }
        adapter.addItems(items);
        // A single PlayerManager is handed to every holder that starts or stops playback.
        playController = new PlayerManager(this);
        scrollTracker = new ScrollPositionTracker(recyclerView);
        scrollTracker.setPositionListener(new ScrollPositionTracker.PositionListener() {
            @Override
            public void onPositionSelected(int position) {
                super.onPositionSelected(position);

                // The holder is null when the position is not laid out, and the call is then
                // skipped; the casts assume each item is a VideoPlayItem bound by a
                // VideoPlayerViewHolder.
                ItemViewHolder holder = (ItemViewHolder)recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    VideoPlayItem item = (VideoPlayItem) (adapter.getItems().get(position));
                    ((VideoPlayerViewHolder)holder.getBinder()).startPlayback(playController, item);
                }
            }

            @Override
            public void onPositionDeselected(int position) {
                super.onPositionDeselected(position);

                ItemViewHolder holder = (ItemViewHolder)recyclerView.findViewHolderForAdapterPosition(position);
                if(holder != null){
                    VideoPlayerViewHolder videoHolder = ((VideoPlayerViewHolder)holder.getBinder());
                    VideoPlayItem item = (VideoPlayItem) (adapter.getItems().get(position));
                    videoHolder.stopPlayback(playController, item);
                }
            }

        });
    }

    @Override
    public EventHandler getEventHandler() {
        // A new InnerHandler is created on each call.
        return new InnerHandler(this);
    }

    private class InnerHandler extends EventHandler implements EventVideoListPlayFinish{

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onVideoFinish() {
            // Uses the tracker's selected position, so the item that just finished is the one
            // flagged; scrolling to position + 1 lets the tracker select the next item.
            int position = scrollTracker.getCurrentPosition();
            ((VideoPlayItem)(adapter.getItems().get(position))).restart = true;
            recyclerView.smoothScrollToPosition(position+1);

        }
    }
}
