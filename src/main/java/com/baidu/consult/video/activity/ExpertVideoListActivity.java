/*
 * Screen that lists an expert's uploaded videos with pull-to-refresh and load-more, plus an upload
 * button that opens the video manager screen. The activity is itself the refresh and load-more
 * listener and passes both to a VideoListPresenter. Loaded items arrive through onDateRefresh. Add
 * and edit events from InnerHandler change videoList in place. A delete event first shows a
 * confirmation dialog; the presenter then deletes, and onDelete removes the row. Each change ends
 * by handing videoList to adapter.setItems again.
 */
package com.baidu.consult.video.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.decoration.ListDivider;
import com.baidu.consult.core.intent.video.ExpertVideoManagerActivityConfig;
import com.baidu.consult.video.R;
import com.baidu.consult.video.adapter.item.ExpertVideoItem;
import com.baidu.consult.video.expertlive.VideoListPresenter;
import com.baidu.consult.video.event.EventExpertVideoDelete;
import com.baidu.consult.video.event.EventVideoListChange;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.VideoBrief;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

public class ExpertVideoListActivity extends KsTitleActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener {

    private RecyclerAdapter adapter;
    private CustomRecyclerView recyclerView;
    private VideoListPresenter presenter;
    private TextView uploadButton;
    /**
     * The same list object is handed to the adapter. Add, edit and delete change it in place and
     * then pass it to the adapter again. It stays null until onDateRefresh first runs or a video is added.
     */
    private List<RecyclerItem> videoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expert_video_list);
        mTitleBar.setTitle("我的视频");
        uploadButton = (TextView) findViewById(R.id.video_action_upload);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        adapter = new RecyclerAdapter(this);
        recyclerView.setAdapter(adapter);

        ListDivider listDivider = new ListDivider(this, 1);
        // The divider is transparent, so it only adds a 10dp gap between cards.
        listDivider.setDividerColor(R.color.transparent);
        listDivider.setDividerSize(AppEnvironment.dpToPx(10.0F));
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_expert_placeholder, null);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        TextView emptyMsg = (TextView) emptyView.findViewById(R.id.empty_msg);
        emptyIcon.setImageResource(R.drawable.ic_empty_video);
        emptyMsg.setText(R.string.expert_video_empty_msg);

        recyclerView.addItemDecoration(listDivider);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setRefreshListener(this);
        recyclerView.setOnMoreListener(this);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.launch(ExpertVideoManagerActivityConfig.createConfig(ExpertVideoListActivity.this));
            }
        });
        presenter = new VideoListPresenter(this);
        // The spinner is turned on by hand for this first, code-started load; onDataError turns it
        // off if the load fails.
        recyclerView.setRefreshing(true);
        presenter.refreshVideos();
    }

    /**
     * The container reference is kept, not copied, so the later add, edit and delete steps change
     * the same list the adapter was given.
     */
    public void onDateRefresh(List<RecyclerItem> container) {
        videoList = container;
        adapter.setItems(videoList);
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    private class InnerHandler extends EventHandler implements EventExpertVideoDelete, EventVideoListChange {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onVideoDeleted(VideoBrief video, int positon) {
            // This only asks for confirmation; the row stays until onDelete runs for the same
            // position.
            showDeleteDialog(video.videoId, positon);
        }

        @Override
        public void onVideoAdd(VideoBrief videoBrief) {
            // The list is created here if a video is added before any refresh has delivered one.
            if (videoList == null) {
                videoList = new ArrayList<RecyclerItem>();
            }
            // The new video goes in at index 0, so it shows at the top: [A, B] becomes [N, A, B].
            videoList.add(0, new ExpertVideoItem(videoBrief));
            adapter.setItems(videoList);
        }

        @Override
        public void onVideoEdit(VideoBrief videoBrief, int position) {
            // The item is replaced at the same index, so its place in the list is kept. This needs
            // videoList to be set and position to be a valid index, or remove throws.
            videoList.remove(position);
            videoList.add(position, new ExpertVideoItem(videoBrief));
            adapter.setItems(videoList);
        }
    }

    @Override
    public void onRefresh() {
        presenter.refreshVideos();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // With no further pages, the load-more footer is hidden instead of requesting again.
        if (presenter.hasMoreVideos()) {
            presenter.loadMoreVideos();
        } else {
            recyclerView.hideMoreProgress();
        }
    }

    /**
     * The row is removed by index, so position must still point at the deleted video. For example,
     * deleting index 1 from [A, B, C] leaves [A, C].
     */
    public void onDelete(int position) {
        videoList.remove(position);
        adapter.setItems(videoList);
    }

    private void showDeleteDialog(final String videoId, final int position) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        builder.setMessage("确认是否删除视频?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The spinner shows while the delete request runs. The same position is passed
                // along so the presenter can later hand it back to onDelete.
                recyclerView.setRefreshing(true);
                presenter.deleteVideo(videoId, position);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancelling only closes the dialog and leaves the list unchanged.
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

}
