/*
 * Runs one tab of the answer list, showing the items of a single type in a CustomRecyclerView. The
 * presenter is created the first time the page becomes visible. It then handles refresh and paging
 * and pushes items back through refreshAnswerItems. The presenter's list and the adapter must stay
 * in the same order, because items are removed from both by the same index. An inner event handler
 * acts on answer and reject events only for type 1. It sends refusals as a network request and
 * routes failures to onDataError.
 */
package com.baidu.consult.question.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.R;
import com.baidu.consult.question.presenter.AnswerListPresenter;
import com.baidu.consult.question.dialog.QuestionAnswerRefuseAlertDialog;
import com.baidu.consult.common.event.EventQuestionAnswer;
import com.baidu.consult.common.event.EventQuestionReject;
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

import rx.functions.Action1;

public class MyAnswerListFragment extends KsPageFragment {
    /**
     * Type and title are kept in the arguments bundle as well as in fields, so a fragment that the
     * system recreates from its arguments can restore them in onCreate.
     */
    public static final String INPUT_TYPE = "type";
    public static final String INPUT_TITLE = "title";

    private CustomRecyclerView recyclerView;
    private RecyclerAdapter answerAdapter;
    /**
     * Stays null until onVisibleChange first reports the page visible. After that it is created
     * once and reused.
     */
    private AnswerListPresenter presenter;
    /**
     * A copy made by setRefuseReason, handed to the refuse dialog whenever the reject button is
     * clicked.
     */
    private List<RefuseReason> refuseReasons;

    private String title;
    private int answerType;

    /**
     * Sets the fields directly for immediate use and mirrors them into the arguments for later
     * recreation.
     */
    public static MyAnswerListFragment newInstance(String title, int answerType) {
        MyAnswerListFragment fragment = new MyAnswerListFragment();
        fragment.title = title;
        fragment.answerType = answerType;
        Bundle bundle = new Bundle();
        bundle.putInt(INPUT_TYPE, answerType);
        bundle.putString(INPUT_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A recreated instance has no fields set, so type and title are read back here. A missing type
     * key yields 0, which the code handles like any non-1 type.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.answerType = arguments.getInt(INPUT_TYPE);
            this.title = arguments.getString(INPUT_TITLE);
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_answer_list, container, false);
        recyclerView = (CustomRecyclerView) contentView.findViewById(R.id.recycle_view);
        // Type 1 gets the to-answer empty message. Every other type, including 2, gets the
        // answered-list message.
        if (answerType == 1) { // 待回答列表
            recyclerView.setEmptyMessage("您没有待回答的问题");
        } else {
            recyclerView.setEmptyMessage("您没有已回答的问题");
        }

        // The adapter starts empty. Items arrive only through refreshAnswerItems or the removal
        // paths below.
        answerAdapter = new RecyclerAdapter(getContext());
        recyclerView.setAdapter(answerAdapter);

        bindListeners();
        return contentView;
    }

    /**
     * Pull-to-refresh reloads through the presenter. Load-more fetches the next page only when the
     * presenter reports more; otherwise the footer progress is hidden so it stops spinning.
     */
    private void bindListeners() {
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                presenter.refresh();
            }
        });

        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (presenter.hasMore()) {
                    presenter.loadMore();
                } else {
                    recyclerView.hideMoreProgress();
                }
            }
        });
    }

    /**
     * Only the first visible change builds the presenter with this tab's type and starts a refresh
     * with the spinner shown. Later calls skip this, since presenter is no longer null, so a tab
     * loads only once it is first opened.
     */
    @Override public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        if (visible && presenter == null) {
            presenter = new AnswerListPresenter(this, answerType);
            recyclerView.setRefreshing(true);
            presenter.refresh();
        }
    }

    /**
     * Replaces the adapter's whole content with the list the presenter built.
     */
    public void refreshAnswerItems(List<RecyclerItem> answerItemList) {
        answerAdapter.setItems(answerItemList);
    }

    /**
     * Stops both the pull spinner and the load-more footer, then shows the adapter's error state.
     * The null checks cover an error that arrives before onCreateView has built the views.
     */
    @Override public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if (answerAdapter != null) {
            answerAdapter.showError();
        }
    }

    @Override public String getTitle() {
        return title;
    }

    /**
     * Copies the list, so later changes to the caller's list do not change the reasons offered in
     * the dialog.
     */
    public void setRefuseReason(List<RefuseReason> refuseReasonList) {
        this.refuseReasons = new ArrayList<>(refuseReasonList);
    }

    /**
     * Each call builds a new handler bound to this fragment's fields.
     */
    @Override public EventHandler getEventHandler() {
        return new InnerHandler(mContext);
    }

    private class InnerHandler extends EventHandler implements EventQuestionAnswer, EventQuestionReject {
        public InnerHandler(Context context) {
            super(context);
        }

        /**
         * Only the to-answer list offers refusal. On other types the click is ignored.
         */
        @Override public void onQuestionRejectBtnClk(String qid) {
            if (answerType == 1) {
                new QuestionAnswerRefuseAlertDialog(mContext, qid, refuseReasons).show();
            }
        }

        @Override public void onQuestionRejectReasonSelect(final String qid, String reasonId, String inputReason) {
            if (answerType == 1) {
                // The waiting dialog stays up until handleRefuseResult dismisses it, on success
                // and on failure alike.
                showWaitingDialog("拒绝问题中...");
                // The raw Action1 receives an Object, which is cast to the refuse result before it
                // is handled.
                new QuestionAnswerRefuseRequest(qid, reasonId, inputReason).toObservable().subscribe(new Action1() {
                    @Override public void call(Object object) {
                        handleRefuseResult((NetResult<QuestionAnswerRefuseV1Model>) object);
                    }

                    public void handleRefuseResult(NetResult<QuestionAnswerRefuseV1Model> netResponse) {
                        dismissWaitingDialog();
                        if (netResponse.isSuccess()) {
                            showToast("操作成功");
                            // Looks up the index in the presenter, removes the adapter item at
                            // that same index, drops it from the presenter, then resets the
                            // adapter from the presenter. For example, a qid at index 2 removes
                            // item 2 from both. A result of -1 means the qid is not loaded, and
                            // nothing changes.
                            int position = presenter.indexOf(qid);
                            if (position != -1) {
                                answerAdapter.removeItem(answerAdapter.getItems().get(position));
                                presenter.removeAt(position);
                                answerAdapter.setItems(presenter.getItems());
                            }
                        } else {
                            // A failed refusal takes the same path as a failed load, so the list
                            // shows its error state.
                            onDataError(netResponse);
                        }
                    }
                });
            }
        }

        @Override public void onQuestionAnswer(String qid) {
            // An answered question leaves the to-answer list. The presenter check covers an event
            // that arrives before this tab was ever shown.
            if (answerType == 1 && presenter != null) { // 待回答列表

                int position = presenter.indexOf(qid);
                if (position != -1) {
                    answerAdapter.removeItem(answerAdapter.getItems().get(position));
                    presenter.removeAt(position);
                    answerAdapter.setItems(presenter.getItems());
                }
            }
        }

        /**
         * Edit events cause no change to this list.
         */
        @Override public void onQuestionEdited(String sid) {

        }
    }

}
