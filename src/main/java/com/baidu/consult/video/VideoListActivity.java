/*
 * Grid screen for picking one video from an album received as a VideoAlbum parcel in the "videos"
 * extra. VideoLoader builds VideoItems on an IO thread and calls onVidoeLoaded, which shows them
 * and starts thumbnail generation reported through onThumbLoaded. Cell clicks arrive as
 * EventVideoSelect events handled by InnerHandler, which keeps at most one item selected. The
 * confirm button returns that item's Video under "video" with VIDEO_RESULT_CODE.
 */
package com.baidu.consult.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.core.R;
import com.baidu.iknow.common.decoration.GridSpacingDecoration;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends KsTitleActivity {
    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private VideoAlbum album;
    private VideoLoader loader;
    /**
     * Replaced by onVidoeLoaded with the loader's list; positions from click events index into it
     * and match the adapter's items.
     */
    private volatile List<VideoItem> videos;
    /**
     * -1 means nothing is selected; otherwise it holds the index of the single selected item.
     */
    private int selectedPosition = -1;
    public static final int VIDEO_RESULT_CODE = 100;

    @Override
    public EventHandler getEventHandler() {
        // Supplies the handler that receives EventVideoSelect events for this screen.
        return new InnerHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Set before loading so that onVidoeLoaded has a list to clear.
        videos = new ArrayList<>();

        mTitleBar.setTitle("选择视频");
        album = getIntent().getParcelableExtra("videos");
        loader = new VideoLoader(this);
        recyclerView = (CustomRecyclerView) findViewById(R.id.video_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingDecoration(4, 8, false));
        adapter = new RecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        showWaitingDialog("正在加载");
        loader.loadVideos(album);

        mTitleBar.addRightTextBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing selected only shows a toast and keeps the screen open.
                if (selectedPosition == -1) {
                    showToast("你还没有选择视频");
                } else {
                    Intent intent = new Intent();
                    // The Video is parcelled together with its thumbnail, if one was generated.
                    intent.putExtra("video", videos.get(selectedPosition).video);
                    setResult(VIDEO_RESULT_CODE, intent);
                    finish();
                }
            }
        });

    }

    public void onVidoeLoaded(List<VideoItem> videos) {
        // clear empties the previous list before the field is pointed at the loader's new list.
        this.videos.clear();
        this.videos = videos;
        dismissWaitingDialog();
        adapter.setItems(videos);
        if (videos.size() > 0) {
            loader.generateThumbnails(videos);
        }
    }

    /**
     * position is the index in videos reported by generateThumbnails.
     */
    public void onThumbLoaded(int position) {
        adapter.notifyItemChanged(position);
    }

    private class InnerHandler extends EventHandler implements EventVideoSelect {
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onLocalVideoSelected(int position) {
            // Example: with nothing selected, tapping 2 selects 2; tapping 2 again resets to -1;
            // tapping 5 while 2 is selected clears 2 and selects 5.
            if (selectedPosition == -1) {
                selectedPosition = position;
                videos.get(position).selected = true;
            } else if (selectedPosition == position) {
                selectedPosition = -1;
                videos.get(position).selected = false;
            } else {
                videos.get(selectedPosition).selected = false;
                selectedPosition = position;
                videos.get(position).selected = true;
            }
            // A full rebind refreshes both the old and the new cell's checkbox.
            adapter.notifyDataSetChanged();
        }
    }

}
