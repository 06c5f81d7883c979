/*
 * Hosts the home feed list. The view holds a title bar and a pull-to-refresh, load-more recycler,
 * and its adapter content is replaced through refreshItems or extended through appendItems. A
 * FeedListLoader is built with this fragment the first time it becomes visible, and the swipe and
 * scroll listeners ask it to refresh or loadMore. onDataError stops the spinners. An inner event
 * handler reacts to account changes, answer-view payments and closed lives, either reloading the
 * feed or editing matching items in place and notifying the adapter.
 */
package com.baidu.consult.feed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.event.EventExpertLiveClose;
import com.baidu.consult.core.event.EventQuestionView;
import com.baidu.consult.core.decoration.ListDivider;
import com.baidu.consult.feed.item.FeedLiveItem;
import com.baidu.consult.feed.item.FeedQuestionItem;
import com.baidu.consult.feed.list.FeedListLoader;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.CustomTitleBar;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.net.NetResult;

import java.util.List;

/**
 * 首页信息流模块
 */
public class FeedFragment extends KsBaseFragment {

    private CustomTitleBar titleBar;

    private CustomRecyclerView recyclerView;

    private RecyclerAdapter adapter;

    /**
     * Stays null until the fragment first becomes visible; onAccountRefresh checks for that before
     * using it.
     */
    private FeedListLoader presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(FeedResources.layout.fragment_feed, container, false);

        titleBar = (CustomTitleBar) view.findViewById(FeedResources.id.feed_title_bar);
        titleBar.hideBackView();
        titleBar.setTitle(FeedResources.string.feed_title);

        recyclerView = (CustomRecyclerView) view.findViewById(FeedResources.id.feed_recycler);

        adapter = new RecyclerAdapter(getContext());

        ListDivider divider = new ListDivider(mContext, 1);
        // Ten dp between items, converted to pixels for the decoration.
        divider.setDividerSize(AppEnvironment.dpToPx(10.0F));
        divider.setDividerColor(FeedResources.color.general_color_101);
        recyclerView.addItemDecoration(divider);

        recyclerView.setAdapter(adapter);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // When the loader reports nothing more, the footer progress is hidden so the
                // spinner does not stay on screen.
                if (presenter.hasMore()) {
                    presenter.loadMore();
                } else {
                    recyclerView.hideMoreProgress();
                }
            }
        });

        return view;
    }

    @Override
    public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);

        // The loader is built and the first refresh issued only on the first visible change, so a
        // fragment that is never shown makes no request; later visibility changes reuse the
        // existing loader.
        if (presenter == null && visible) {
            presenter = new FeedListLoader(this);
            recyclerView.setRefreshing(true);
            presenter.refresh();
        }
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);

        // Both spinners are stopped because the error may answer either a refresh or a load-more.
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }

        // Only an already empty list is cleared, so an error while paging keeps the items already
        // shown.
        if (adapter != null && adapter.getItems().isEmpty()) {
            adapter.clear();
        }
    }

    public void refreshItems(List<RecyclerItem> items) {
        adapter.setItems(items);
    }

    public void appendItems(List<RecyclerItem> items) {
        adapter.addItems(items);
    }

    /**
     * Each call builds a new handler bound to the current context.
     */
    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(getContext());
    }

    public class InnerHandler extends EventHandler
            implements EventExpertLiveClose, EventQuestionView, EventAccountRefresh {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onAccountRefresh(boolean change, boolean hasBlock) {
            // Reloads only when the account actually changed and the feed has already started
            // loading; scrolling to the top first shows the new first page from its start.
            if (change && presenter != null) {
                recyclerView.getRecycler().smoothScrollToPosition(0);
                recyclerView.setRefreshing(true);
                presenter.refresh();
            }
        }

        @Override
        public void onQuestionViewPay(String questionId) {
            // Every question item whose id matches is updated, not just the first. Setting
            // viewStatus to 10 makes QuestionAnswerViewHolder show its viewed label unless an
            // earlier branch there matches, and the view count grows by one locally without a
            // reload.
            List<? extends RecyclerItem> list = adapter.getItems();
            for (int i = 0; i < list.size(); i++) {
                RecyclerItem item = list.get(i);
                if (item instanceof FeedQuestionItem) {
                    FeedQuestionItem questionItem = (FeedQuestionItem) item;
                    if (ObjectUtils.safeEquals(questionItem.question.questionInfo.questionId, questionId)) {
                        questionItem.question.viewInfo.viewStatus = 10;
                        questionItem.question.answerInfo.viewCount += 1;
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }

        @Override
        public void onCloseExpertLive(String roomId) {
            // Marks each matching live item with status 20, which LiveViewHolder draws with the
            // play icon and video caption instead of the ongoing-live look.
            List<? extends RecyclerItem> list = adapter.getItems();
            for (int i = 0; i < list.size(); i++) {
                RecyclerItem item = list.get(i);
                if (item instanceof FeedLiveItem) {
                    FeedLiveItem liveItem = (FeedLiveItem) item;
                    if (ObjectUtils.safeEquals(liveItem.live.roomId, roomId)) {
                        liveItem.live.status = 20;
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
