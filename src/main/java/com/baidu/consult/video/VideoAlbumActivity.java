/*
 * Screen that lists folders containing local videos, one row per album. On creation it shows a
 * waiting dialog and asks VideoAlbumLoader for albums. The loader calls back onRecyclerDataReceive
 * with the list, then fills in thumbnails and calls onThumbLoaded for each row. Tapping a row
 * opens VideoListActivity for that album, and a picked video is passed back to this screen's
 * caller.
 */
package com.baidu.consult.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.core.R;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import java.util.List;

public class VideoAlbumActivity extends KsTitleActivity {
    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private VideoAlbumLoader loader;
    /**
     * Result code sent upward when a video was picked; the video travels in the relayed Intent
     * under the "video" extra.
     */
    public static final int VIDEO_ALBUM_RESULTCODE = 10;

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_album);

        mTitleBar.setTitle("选择视频");
        recyclerView = (CustomRecyclerView) findViewById(R.id.video_album_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyMessage("没有本地视频");
        adapter = new RecyclerAdapter(this);
        recyclerView.setAdapter(adapter);

        loader = new VideoAlbumLoader(this);
        showWaitingDialog("正在加载..");
        loader.loadAlbums();
    }

    public void onRecyclerDataReceive(List<VideoAlbumItem> sources) {
        dismissWaitingDialog();
        adapter.setItems(sources);
        // Thumbnails start only after the list is set, so rows first appear without images and are
        // refreshed one position at a time.
        if (sources.size() > 0) {
            loader.generateThumbnails(sources);
        }

    }

    /**
     * position is the album's index in the list handed to setItems.
     */
    public void onThumbLoaded(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with VIDEO_RESULT_CODE and data is relayed; backing out of the list screen
        // leaves this screen open.
        if (resultCode == VideoListActivity.VIDEO_RESULT_CODE && data != null) {
            setResult(VIDEO_ALBUM_RESULTCODE, data);
            finish();
        }
    }

}
