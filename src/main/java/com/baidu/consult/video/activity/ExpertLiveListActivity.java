/*
 * Screen that lists an expert's live rooms in a pull-to-refresh, load-more recycler view, with a
 * button for starting a recording. A LiveListPresenter built with this activity does the fetching
 * and deleting. The public refreshLiveList, appendLiveList and refreshExpertLiveRecordBtn methods
 * replace the adapter's items, add to them, or reconfigure the record button. Item events for
 * delete, enter and live-close arrive through InnerHandler. onDataError stops both progress
 * indicators after a failed request.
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
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.decoration.ListDivider;
import com.baidu.consult.core.event.EventExpertLiveClose;
import com.baidu.consult.core.intent.video.ExpertLiveActivityConfig;
import com.baidu.consult.core.intent.video.ExpertLiveRecordActivityConfig;
import com.baidu.consult.video.R;
import com.baidu.consult.video.expertlive.LiveListPresenter;
import com.baidu.consult.video.adapter.item.ExpertLiveItem;
import com.baidu.consult.video.event.EventExpertLiveListAction;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.support.HashUtils;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.LiveRoomDetail;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.net.NetResult;

import java.util.List;

public class ExpertLiveListActivity extends KsTitleActivity {

    private RecyclerAdapter adapter;
    private CustomRecyclerView recyclerView;
    private LiveListPresenter presenter;
    private TextView recordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expert_live_list);
        mTitleBar.setTitle("我的直播");

        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        adapter = new RecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        presenter = new LiveListPresenter(this);

        ListDivider listDivider = new ListDivider(this, 1);
        listDivider.setDividerColor(R.color.transparent_color);
        // The divider is transparent, so it only adds a 10dp gap between items.
        listDivider.setDividerSize(AppEnvironment.dpToPx(10.0F));
        recyclerView.addItemDecoration(listDivider);

        recordButton = (TextView) findViewById(R.id.expert_live_record);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This first listener opens the recording screen; refreshExpertLiveRecordBtn may
                // later swap it for one that enters an existing room.
                IntentManager.launch(ExpertLiveRecordActivityConfig.createConfig(ExpertLiveListActivity.this));
            }
        });

        // The spinner is turned on by hand because the first load starts in code, not by a pull
        // gesture; onDataError turns it off if that load fails.
        recyclerView.setRefreshing(true);
        presenter.refreshLiveList();

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshLiveList();
            }
        });

        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // With no further pages, the load-more footer is hidden at once instead of sending
                // a request that would return nothing.
                if (presenter.hasMore()) {
                    presenter.loadMoreLiveList();
                } else {
                    recyclerView.hideMoreProgress();
                }
            }
        });

        // The view is inflated without a parent and given to the recycler view as its empty view,
        // so the icon and message show when there are no items.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_expert_placeholder, null);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        TextView emptyMsg = (TextView) emptyView.findViewById(R.id.empty_msg);
        emptyIcon.setImageResource(R.drawable.ic_emtpy_live);
        emptyMsg.setText(R.string.expert_live_empty_msg);
        recyclerView.setEmptyView(emptyView);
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
        dismissWaitingDialog();
    }

    @Override
    public EventHandler getEventHandler() {
        // A new handler instance is returned on each call, bound to this activity.
        return new InnerHandler(this);
    }

    /**
     * Receives both the per-item list actions and the live-close event, and touches the adapter,
     * presenter and record button of the enclosing activity.
     */
    private class InnerHandler extends EventHandler implements EventExpertLiveClose, EventExpertLiveListAction {


        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onDeleteExpertLive(final ExpertLiveItem source) {

            ExpertLiveListActivity.this.showAlertDialog("提示", "确认是否删除视频?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The position has to be read before removeItem runs, because after removal
                    // the item can no longer be found in the list. The row is removed locally
                    // first, then the presenter is asked to delete the room.
                    int position = adapter.getItems().indexOf(source);
                    adapter.notifyItemRemoved(position);
                    adapter.removeItem(source);
                    presenter.deleteLiveRoom(source.liveRoom);
                }
            }).show();
        }

        @Override
        public void onEnterExpertLive(ExpertLiveItem source) {
            // Opens the live room screen for the tapped item's room.
            IntentManager.launch(ExpertLiveActivityConfig.createConfig(getContext(), source.liveRoom));
        }

        @Override
        public void onCloseExpertLive(String liveRoomId) {
            // The record button is hidden for any closed room, whatever liveRoomId is passed.
            recordButton.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces all items, as after a pull-to-refresh; appendLiveList below adds a further page to
     * the end instead.
     */
    public void refreshLiveList(List<RecyclerItem> list) {
        adapter.setItems(list);
    }

    public void appendLiveList(List<RecyclerItem> list) {
        adapter.addItems(list);
    }

    /**
     * If HashUtils.isEmpty reports the id as empty, the button is hidden. Otherwise it is shown,
     * and its click now enters the given room rather than opening the recording screen.
     */
    public void refreshExpertLiveRecordBtn(String liveRoomId, final LiveRoomDetail liveRoom) {
        if (HashUtils.isEmpty((CharSequence) liveRoomId)) {
            recordButton.setVisibility(View.GONE);
        } else {
            recordButton.setVisibility(View.VISIBLE);
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.launch(ExpertLiveActivityConfig.createConfig(ExpertLiveListActivity.this, liveRoom));
                }
            });
        }
    }
}
