/*
 * Shows a paged, pull-to-refresh list of questions backed by QuestionListPresenter. The first page
 * loads on create, on pull and after an account change, and further pages load when the list asks
 * for more while the presenter reports more. Rows arrive through refreshQuestionItems and replace
 * the whole adapter list. Load errors stop both spinners and show the adapter's error state. The
 * title-bar button sends logged-out users to account refresh and everyone else to the ask-expert
 * screen.
 */
package com.baidu.consult.question.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.baidu.common.event.EventHandler;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.R;
import com.baidu.consult.question.presenter.QuestionListPresenter;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.AskExpertActivityConfig;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.net.NetResult;

import java.util.List;

/**
 * 问答中心
 */
public class QuestionListActivity extends KsTitleActivity {

    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private QuestionListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);

        mTitleBar.setTitle("问答");
        mTitleBar.addRightTextBtn("提问", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap starts account refresh instead of opening the ask screen. The
                // resulting account event then reloads the list through InnerHandler.
                if(!AccountManager.getInstance().isLoggedIn()){
                    AccountManager.getInstance().refreshAccount(mCtx);
                }else{
                    AskExpertActivityConfig config = AskExpertActivityConfig.createConfig(mCtx);
                    IntentManager.launch(config);
                }
            }
        });

        initViews();

        presenter = new QuestionListPresenter(this);
        // The spinner is shown before the first page is requested. onDataError clears it on
        // failure.
        recyclerView.setRefreshing(true);
        presenter.loadFirstPage();
    }

    private void initViews() {
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        adapter = new RecyclerAdapter(mCtx);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyMessage("暂时还没有精彩回答，快去提问吧");
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadFirstPage();
            }
        });
        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore,
                                    int maxLastVisiblePosition) {
                // When the presenter has no further pages, the progress footer is hidden so it
                // does not keep spinning.
                if (presenter.getHasMore()) {
                    presenter.loadMore();
                } else {
                    recyclerView.hideMoreProgress();
                }
            }
        });
    }


    public void refreshQuestionItems(List<RecyclerItem> items) {
        // The whole list is replaced, so the presenter must pass every row loaded so far, not just
        // the new page.
        adapter.setItems(items);
    }

    //==============================================================================================
    // 事件处理
    //==============================================================================================

    @Override
    public void onDataError(NetResult<? extends BaseModel> netResult) {
        super.onDataError(netResult);
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.showError();
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(mCtx);
    }

    private class InnerHandler extends EventHandler implements EventAccountRefresh {
        public InnerHandler(Context ctx) {
            super(ctx);
        }

        @Override
        public void onAccountRefresh(boolean changed, boolean isDiff) {
            // Reloads from the first page only when the account changed and the presenter exists,
            // showing the spinner first.
            if(changed && presenter!=null) {
                recyclerView.setRefreshing(true);
                presenter.loadFirstPage();
            }
        }
    }
}
