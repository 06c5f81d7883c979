/*
 * Shows one tab of an expert's deal list: questions when page type is 0, meeting orders for any
 * other page type, each split by type into a waiting list and a done list. The tab sets up its
 * view and empty state in onCreateView, then creates a DealListPresenter the first time it becomes
 * visible, and the pull-to-refresh and load-more listeners hand their work to it. The presenter's
 * items and the adapter's items are kept in the same order. The inner event handler removes a
 * question from the waiting-questions tab once it is answered or refused, and a refusal first goes
 * through a reason dialog and a network request.
 */
package com.baidu.consult.expert.fragment;

import rx.functions.Action1;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.event.EventQuestionAnswer;
import com.baidu.consult.common.event.EventQuestionReject;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.subscription.SubscriptionManager;
import com.baidu.consult.expert.presenter.DealListPresenter;
import com.baidu.consult.expert.dialog.QuestionAnswerRefuseAlertDialog;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.api.QuestionAnswerRefuseRequest;
import com.baidu.iknow.core.fragment.KsPageFragment;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.QuestionAnswerRefuseV1Model;
import com.baidu.iknow.core.model.RefuseReason;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

public class ExpertDealListFragment extends KsPageFragment {

    /**
     * Type values for page type 0. They share the numbers 1 and 2 with the meeting types below, so
     * type only has a meaning together with pageType.
     */
    public static final int WAIT_ANSWER = 1;
    public static final int HAVE_ANSWER = 2;

    public static final int WAIT_MEET = 1;
    public static final int HAVE_MEET = 2;

    /**
     * Argument keys under which newInstance stores its parameters, so onCreate can read them back
     * when the fragment is recreated.
     */
    public static final String INPUT_PAGE_TYPE = "page_type";
    public static final String INPUT_TITLE = "title";
    public static final String INPUT_TYPE = "type";

    private int pageType;
    private String title;
    private int type;

    private int pageIndex;

    private CustomRecyclerView recyclerView;

    private RecyclerAdapter adapter;

    /**
     * Refusal reasons handed to the refusal dialog. This stays null until setRefuseReason is
     * called.
     */
    private List<RefuseReason> refuseReasons;

    /**
     * Created lazily on the first onVisibleChange(true), so it is null before that.
     */
    private DealListPresenter presenter;

    /**
     * Sets the fields directly and also writes the arguments bundle. onCreate then overwrites the
     * fields from the bundle, so the bundle values are the ones the fragment ends up using.
     */
    public static ExpertDealListFragment newInstance(String title, int pageType, int type){
        ExpertDealListFragment fragment = new ExpertDealListFragment();
        fragment.pageType = type;
        fragment.title = title;
        fragment.type = type;
        Bundle args = new Bundle();
        args.putInt(INPUT_PAGE_TYPE, pageType);
        args.putInt(INPUT_TYPE, type);
        args.putString(INPUT_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are absent when the fragment was not built through newInstance, and the fields
        // then keep whatever was set on them.
        if (args != null){
            pageType = args.getInt(INPUT_PAGE_TYPE);
            type = args.getInt(INPUT_TYPE);
            title = args.getString(INPUT_TITLE);
        }
        pageIndex = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R2.layout.fragment_deal_list, container, false);
        recyclerView = (CustomRecyclerView) rootView.findViewById(R2.id.recycle_view);

        // page type 0 lists questions, other page types list meeting orders
        if (pageType == 0){
            // Only the waiting-questions tab gets a custom icon-and-text placeholder. The other
            // three cases use a plain empty message.
            if (type == WAIT_ANSWER){
                View emptyPlaceholder = LayoutInflater.from(getContext())
                        .inflate(R2.layout.empty_expert_placeholder, null);
                ImageView emptyIcon = (ImageView) emptyPlaceholder.findViewById(R2.id.empty_icon);
                TextView emptyMsg = (TextView) emptyPlaceholder.findViewById(R2.id.empty_msg);
                emptyIcon.setImageResource(R2.drawable.ic_empty_question);
                emptyMsg.setText(R2.string.expert_question_empty_msg);
                recyclerView.setEmptyView(emptyPlaceholder);
            } else {
                recyclerView.setEmptyMessage("您没有已回答的问题");
            }
        } else {
            if (type == WAIT_MEET){
                recyclerView.setEmptyMessage("您没有待约见的订单");
            } else {
                recyclerView.setEmptyMessage("您没有已约见的订单");
            }
        }

        adapter = new RecyclerAdapter(getContext());
        recyclerView.setAdapter(adapter);
        bindListeners();
        return rootView;
    }

    /**
     * Both listeners delegate to presenter, which only exists after the first
     * onVisibleChange(true).
     */
    private void bindListeners(){
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int
                    maxLastVisiblePosition) {
                // When there is nothing more to load, the footer spinner is hidden at once so it
                // does not stay on screen.
                if (presenter.getHasMore()){
                    presenter.loadMore();
                } else {
                    recyclerView.hideMoreProgress();
                }
            }
        });

    }

    @Override
    public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        // The presenter null check makes the first load happen once, the first time the tab is
        // shown, with the refresh spinner turned on. Later visibility changes do nothing here.
        if (visible && presenter == null){
            presenter = new DealListPresenter(this, pageType, type);
            recyclerView.setRefreshing(true);
            presenter.refresh();
        }
    }

    /**
     * Replaces the adapter's whole list with the given items rather than appending them.
     */
    public void refreshAnswerItems(List<RecyclerItem> fullItems) {
        adapter.setItems(fullItems);
    }


    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);
        // The null checks let this run before onCreateView has set the view fields. It clears both
        // the pull-to-refresh and the load-more indicators.
        if (recyclerView != null){
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setRefuseReason(List<RefuseReason> refuseReasons) {
        // Keeps its own copy so later changes to the caller's list do not reach the dialog. A null
        // argument throws from the ArrayList constructor.
        this.refuseReasons = new ArrayList<>(refuseReasons);
    }

    @Override
    public EventHandler getEventHandler() {
        // A new handler is built on each call.
        return new InnerHandler(mContext);
    }

    private class InnerHandler extends EventHandler implements EventQuestionAnswer,        //拒绝问题和回答问题后刷新
            EventQuestionReject {
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onQuestionRejectBtnClk(final String questionId) {
            // Every tab receives these events, but only the waiting-questions tab acts on them.
            if (type == WAIT_ANSWER
                    && pageType == 0) {
                new QuestionAnswerRefuseAlertDialog(mContext, questionId, refuseReasons).show();
            }
        }

        @Override
        public void onQuestionRejectReasonSelect(final String questionId, final String reasonId, String reason) {
            if (type == WAIT_ANSWER && pageType == 0){
                // The waiting dialog is dismissed first thing in the callback, on success and on
                // failure alike.
                showWaitingDialog("拒绝问题中...");
                QuestionAnswerRefuseRequest request = new QuestionAnswerRefuseRequest(questionId, reasonId, reason);
                request.toObservable().subscribe(new Action1<NetResult<QuestionAnswerRefuseV1Model>>() {
                    @Override
                    public void call(NetResult<QuestionAnswerRefuseV1Model> result) {
                        dismissWaitingDialog();
                        if (result.isSuccess()) {
                            showToast("操作成功");
                            // The presenter's index is used for both lists, which relies on the
                            // adapter holding the same items in the same order. A value of -1
                            // means the question is not in this tab, and nothing is removed.
                            int removeIndex = presenter.indexOfQuestion(questionId);
                            if (removeIndex != -1){
                                adapter.removeItem(adapter.getItems().get(removeIndex));
                                presenter.removeItem(removeIndex);
                                // Resetting from presenter.getItems() brings the adapter back in
                                // line with the presenter after both removals.
                                adapter.setItems(presenter.getItems());
                            }
                        } else {
                            // A failure goes through the same path as load errors, which stops the
                            // refresh and load-more spinners.
                            onDataError(result);
                        }
                    }
                });

            }
        }

        @Override
        public void onQuestionAnswer(String questionId) {
            if (type == WAIT_ANSWER && pageType == 0){
                // Same removal as after a refusal, but no request is sent because the question has
                // already been answered.
                int removeIndex = presenter.indexOfQuestion(questionId);
                if (removeIndex != -1){
                    adapter.removeItem(adapter.getItems().get(removeIndex));
                    presenter.removeItem(removeIndex);
                    adapter.setItems(presenter.getItems());
                }
            }
        }

        @Override
        public void onQuestionEdited(String questionId) {

        }
    }

    @Override
    public void onDestroy() {
        // Cancels the subscriptions registered under this fragment's hashCode before the base
        // teardown runs.
        SubscriptionManager.getInstance().cancel(hashCode());
        super.onDestroy();
    }
}
