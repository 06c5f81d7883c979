/*
 * Shows the questions answered by one expert, identified by expertId, in a paged list with
 * pull-to-refresh, plus a button for asking that expert a question. onCreate builds the views and
 * at once asks ExpertQuestionListPresenter for the first page; the presenter reports back through
 * refreshQuestionItems, appendQuestionItems, onExpertUpdate and onDataError. The ask button stays
 * hidden until expert details arrive. It is then shown unless the signed-in user is that expert,
 * and this check is repeated whenever the account refreshes.
 */
package com.baidu.consult.question.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.QuestionInfoItem;
import com.baidu.consult.question.presenter.ExpertQuestionListPresenter;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.AskExpertActivityConfig;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.net.NetResult;

import java.util.List;

public class ExpertQuestionListActivity extends KsTitleActivity {
    /**
     * Package-private so the extra injector in this package can fill it; it must be set before
     * onCreate, which passes it straight to the first page load, and a null value is passed
     * through unchanged.
     */
    String expertId;
    /**
     * Set only by onExpertUpdate and null until then, which keeps the ask button hidden.
     */
    private UserBrief expert;
    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private ExpertQuestionListPresenter presenter;
    private TextView askExpertButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_question_list);
        mTitleBar.setTitle("回答");
        finishLoading();
    }

    private void finishLoading() {
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        adapter = new RecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        // The spinner is turned on before the first request so it covers the initial load;
        // onDataError turns it off on failure.
        recyclerView.setRefreshing(true);
        presenter = new ExpertQuestionListPresenter(this);
        presenter.loadFirstPage(expertId);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadFirstPage(expertId);
            }
        });

        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // With no further pages, the footer progress is hidden so it does not keep
                // spinning.
                if (presenter.getHasMore()) {
                    presenter.loadMore(expertId);
                } else {
                    recyclerView.hideMoreProgress();
                }
            }
        });

        askExpertButton = (TextView) findViewById(R.id.ask_expert_now);
        askExpertButton.setOnTouchListener(TouchAlphaListener.INSTANCE);
        // The price is divided by 100 before it is placed in the label.
        askExpertButton.setText("花费" + AppInfoManager.getInstance().getQuestionPrice() / 100 + "元，向TA提问");
        // Hidden until updateAskButton has an expert to compare against, so a click on the visible
        // button always has a non-null expert to pass on.
        askExpertButton.setVisibility(View.GONE);
        askExpertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user gets an account refresh instead of the ask screen; the
                // resulting account event reaches InnerHandler.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().refreshAccount(mCtx);
                } else {
                    IntentManager.launch(AskExpertActivityConfig.createConfig(mCtx, expert, 1));
                }
            }
        });
    }

    @Override
    public EventHandler getEventHandler() {
        // A new handler is built on each call.
        return new InnerHandler(this);
    }

    private class InnerHandler extends EventHandler implements EventAccountRefresh {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onAccountRefresh(boolean change, boolean hasBlock) {
            // Login state may have changed, so the own-profile check is redone.
            updateAskButton();
        }
    }

    public void onExpertUpdate(UserBrief expert) {
        this.expert = expert;
        updateAskButton();
    }

    private void updateAskButton() {
        // Without expert data there is nothing to compare, so visibility is left as it is.
        if (expert == null) {
            return;
        }
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        // The button is hidden only when a user detail exists and its userId matches the expert's;
        // a null user detail shows it.
        if (userDetail != null && ObjectUtils.safeEquals(userDetail.userId, expert.userId)) {
            askExpertButton.setVisibility(View.GONE);
        } else {
            askExpertButton.setVisibility(View.VISIBLE);
        }

    }

    public void appendQuestionItems(List<QuestionInfoItem> items) {
        // Adds a later page after the items already shown.
        adapter.addItems(items);
    }

    public void refreshQuestionItems(List<QuestionInfoItem> items) {
        // Replaces every item, as a first page or pull-to-refresh needs.
        adapter.setItems(items);
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> result) {
        super.onDataError(result);
        // The null checks cover an error that arrives before finishLoading has assigned the views.
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }

        if (adapter != null) {
            // Items already shown are removed too, including earlier pages when a later page
            // fails.
            adapter.clear();
        }

        // Also dismisses the waiting dialog, which the other list screens do not do.
        dismissWaitingDialog();
    }
}
