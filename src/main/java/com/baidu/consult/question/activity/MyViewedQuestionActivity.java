/*
 * Lists the questions the user has viewed, with pull-to-refresh and paging driven by
 * MyViewedQuestionPresenter. The activity registers itself as both the refresh listener and the
 * load-more listener. onCreate starts the first load with the spinner already showing. Results
 * come back through refreshQuestionItems, and failures through onDataError, which stops both
 * progress indicators and empties the list.
 */
package com.baidu.consult.question.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.R;
import com.baidu.consult.question.presenter.MyViewedQuestionPresenter;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.net.NetResult;

import java.util.List;

/**
 * consult 我看过的问题列表
 */
public class MyViewedQuestionActivity extends KsTitleActivity
        implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private MyViewedQuestionPresenter presenter;
    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_viewed_question_list);
        // This layout uses the id recyclerview rather than the recycler_view used by the other
        // list screens.
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerview);

        mTitleBar.setTitle(R.string.question_myviewedquestion);
        // Shown by the widget when no viewed questions are loaded.
        recyclerView.setEmptyMessage("您还没有看过问题");
        adapter = new RecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        recyclerView.setOnMoreListener(this);

        presenter = new MyViewedQuestionPresenter(this);
        // The spinner is turned on before the request so it covers the first load.
        recyclerView.setRefreshing(true);
        presenter.loadFirstPage();
    }

    @Override
    public EventHandler getEventHandler() {
        // Returns null, so this screen supplies no event handler.
        return null;
    }

    @Override
    public void onRefresh() {
        presenter.loadFirstPage();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Asks for the next page only while the presenter reports more; otherwise it hides the
        // footer progress so it does not stay visible.
        if (presenter.getHasMore()) {
            presenter.loadMore();
        } else {
            recyclerView.hideMoreProgress();
        }
    }

    public void refreshQuestionItems(List<RecyclerItem> items) {
        // Swaps in the full given list; there is no separate append path here.
        adapter.setItems(items);
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> result) {
        super.onDataError(result);
        // The guards cover an error that comes in before the views are assigned.
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if (adapter != null) {
            // Clears everything shown, so a failure while paging also leaves the list empty.
            adapter.clear();
        }
    }
}
