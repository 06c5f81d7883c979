/*
 * Shows the expert's own topic list in a pull-to-refresh recycler view. A TopicListPresenter loads
 * the list and reports back through onDataRefresh or onDataError. onDataRefresh also copies the
 * leading topic entries into a shared list, which the "约见管理" title button passes on. An inner
 * event handler reloads the list when expert, topic or orderable events arrive, but flips a single
 * topic's orderAble flag locally without reloading.
 */
package com.baidu.consult.expert.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.adapter.model.NewTopicFlagItem;
import com.baidu.consult.expert.presenter.TopicListPresenter;
import com.baidu.consult.expert.event.EventExpertDetailManage;
import com.baidu.consult.expert.event.EventExpertTopicRefresh;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.event.EventOrderableChange;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.OrderableActivityConfig;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-专家选题
 */
public class ExpertTopicActivity extends KsTitleActivity implements SwipeRefreshLayout.OnRefreshListener {

    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private TopicListPresenter loader;
    /**
     * Filled only by onDataRefresh from the first topicCount items; it is read by the title button
     * and by onOrderableChange.
     */
    private List<NewTopicBrief> topics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_expert_topic);
        mTitleBar.setTitle("我的话题");
        mTitleBar.addRightTextBtn("约见管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever topics holds now, so before the first successful load the list
                // is empty.
                IntentManager.launch(OrderableActivityConfig.createConfig(ExpertTopicActivity.this, topics));
            }
        });
        recyclerView = (CustomRecyclerView) findViewById(R2.id.recycle_view);
        adapter = new RecyclerAdapter(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyMessage("您还没有话题");
        recyclerView.setRefreshListener(this);

        loader = new TopicListPresenter(this);
        recyclerView.setRefreshing(true);
        // Must exist before any onDataRefresh call, which clears it first and would otherwise fail
        // on null.
        topics = new ArrayList<>();
        loader.refresh();
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);
        // Stops both the load-more and the pull-to-refresh spinners so the view does not keep
        // spinning after a failed load.
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.showError();
        }
    }

    /**
     * 刷新列表，前 topicCount 项为话题
     */
    public void onDataRefresh(List<? extends RecyclerItem> items, int topicCount) {
        // Requires the first topicCount items to be NewTopicFlagItem and topicCount to be at most
        // items.size(), or the cast or get throws. For example, 5 items with topicCount 3 leave 3
        // briefs here, while all 5 are shown.
        topics.clear();
        for (int i = 0;i<topicCount;i++){
            topics.add(((NewTopicFlagItem)items.get(i)).topic);
        }
        adapter.setItems(items);
        // Broadcasts the new topic count to every registered EventExpertTopicRefresh listener.
        EventBindingLocator.getNotifyAll(EventExpertTopicRefresh.class).expertTopicCount(topicCount);
    }

    @Override
    public void onRefresh() {
        loader.refresh();
    }



    @Override
    public EventHandler getEventHandler() {
        // Builds a new handler on each call, bound to this activity's views and presenter.
        return new InnerHandler(this);
    }

    private class InnerHandler extends EventHandler implements EventExpertDetailManage, EventOrderableChange {

        public InnerHandler(Context context) {
            super(context);
        }


        @Override
        public void onExpertBriefChange(UserDetail expert) {
            ExpertTopicActivity.this.recyclerView.setRefreshing(true);
            loader.refresh();
        }

        @Override
        public void onExpertTopicChange(NewTopicBrief topic) {
            // Waits 1000 ms before showing the spinner and reloading.
            ExpertTopicActivity.this.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ExpertTopicActivity.this.recyclerView.setRefreshing(true);
                    loader.refresh();
                }
            }, 1000);
        }

        @Override
        public void onExpertTopicOrderableChange(NewTopicBrief topic) {
            ExpertTopicActivity.this.recyclerView.setRefreshing(true);
            loader.refresh();
        }

        @Override
        public void onExpertTopicDelete(NewTopicBrief topic) {
            ExpertTopicActivity.this.recyclerView.setRefreshing(true);
            loader.refresh();
        }

        @Override
        public void onOrderableChange(int index) {
            // Toggles the cached flag in place, for example true becomes false, with no reload.
            // The index must be within topics.
            topics.get(index).orderAble = !topics.get(index).orderAble;
        }
    }
}
