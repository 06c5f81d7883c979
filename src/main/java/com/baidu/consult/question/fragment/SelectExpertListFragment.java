/*
 * Shows a list of experts to choose from for a question, in one of two modes picked the first time
 * the fragment becomes visible. If setSuggestExperts has already stored a non-null list,
 * refreshSuggest renders that list in place with the chosen expert moved to the head and marked
 * selected. Otherwise an ExpertListPresenter fetches pages, with pull-to-refresh and load-more
 * wired to this fragment. The public methods refreshExpertItems and appendAllExpertItems replace
 * or extend the adapter's rows. The chosen expert in the expert field is shared by both modes: it
 * marks rows and is sent with every presenter request.
 */
package com.baidu.consult.question.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.UserSelectItem;
import com.baidu.consult.question.presenter.ExpertListPresenter;
import com.baidu.iknow.core.atom.SearchExpertActivityConfig;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both list listeners so it can register itself on the recycler view, which it does
 * only in the paged mode.
 */
public class SelectExpertListFragment extends KsBaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private RecyclerAdapter adapter;
    private CustomRecyclerView recyclerView;
    /**
     * Stays null until the first visible change, so its null check makes the mode setup in
     * onVisibleChange run once.
     */
    private ExpertListPresenter expertLoader;
    private String sectionId;
    private String questionId;
    private UserBrief expert;
    /**
     * Edited in place by refreshSuggest, which removes and inserts entries, so the caller's list
     * object changes too.
     */
    private List<UserBrief> suggestExperts;
    private View emptyView;
    /**
     * Size of the suggest list when it was handed in; once the list is longer, its head is an
     * inserted expert that can be swapped out.
     */
    private int suggestCount = 0;
    private boolean hasSuggestExperts = false;
    /**
     * Starts true so the first refreshSuggest(0) still puts the preselected expert at the head; it
     * is cleared after each rendered suggest list.
     */
    private boolean pendingSuggestUpdate = true;

    /**
     * Packs the arguments under the keys that onCreate reads back; expert and the ids may be null.
     */
    public static SelectExpertListFragment newInstance(String sectionId, UserBrief expert, String questionId) {
        Bundle b = new Bundle();
        SelectExpertListFragment f = new SelectExpertListFragment();
        b.putString("sectionId", sectionId);
        b.putString("questionId", questionId);
        b.putParcelable("expert", expert);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, sectionId, questionId and expert all stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sectionId = bundle.getString("sectionId");
            questionId = bundle.getString("questionId");
            expert = bundle.getParcelable("expert");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_expert_list, container, false);
        // Inflated without a parent and only attached by refreshSuggest when there is neither a
        // chosen expert nor any suggestion.
        emptyView = inflater.inflate(R.layout.suggest_expert_empty, null);
        bindEmptyView(emptyView);
        recyclerView = (CustomRecyclerView) v.findViewById(R.id.recycler_view);
        // The adapter only exists after this runs, so refreshExpertItems, appendAllExpertItems and
        // refreshAdapter must not be called before the view is built.
        adapter = new RecyclerAdapter(getContext());
        recyclerView.setAdapter(adapter);
        return v;
    }

    private void bindEmptyView(View emptyView) {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id is sent to the search screen when no expert has been chosen yet.
                String expertId = "";
                if (expert != null) {
                    expertId = expert.userId;
                }
                IntentManager.launch(SearchExpertActivityConfig.createConfig(getContext(), expertId, questionId));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        // Only the first visible change does anything, because expertLoader is set here;
        // recyclerView must already exist. In suggest mode no refresh or more listener is
        // attached, so that list has neither pull-to-refresh nor paging.
        if (visible && expertLoader == null) {
            expertLoader = new ExpertListPresenter(this);
            if (!hasSuggestExperts) {
                refreshData();
                recyclerView.setRefreshListener(this);
                recyclerView.setOnMoreListener(this);
            } else {
                // Position 0 with pendingSuggestUpdate still true inserts the preselected expert
                // at the head of the suggestions.
                refreshSuggest(0);
            }
        }

    }

    /**
     * Only stores the choice; the list is not redrawn until refreshSuggest, refreshExpertItems or
     * refreshAdapter runs.
     */
    public void setSelectedExpert(UserBrief selectedExpert) {
        expert = selectedExpert;
    }

    /**
     * Every item must be a UserSelectItem or the cast throws; rows whose user id matches the
     * chosen expert are flagged selected, and other rows keep their current flag.
     */
    public void refreshExpertItems(List<? extends RecyclerItem> models) {
        if (expert != null) {
            for (int i = 0; i < models.size(); i++) {
                UserSelectItem expertlistItem = (UserSelectItem) models.get(i);
                if (expert.userId.equals(expertlistItem.user.userId)) {
                    expertlistItem.selected = true;
                }
            }
        }
        adapter.setItems(models);
    }

    public void appendAllExpertItems(List<? extends RecyclerItem> items) {
        adapter.addItems(items);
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
    public void onRefresh() {
        // Unlike refreshData, this does not set the refreshing state, because the swipe gesture
        // has already shown the spinner.
        expertLoader.refresh(sectionId, expert, questionId);
    }

    public void refreshData() {
        recyclerView.setRefreshing(true);
        expertLoader.refresh(sectionId, expert, questionId);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs suggestExperts to be non-null. Example with suggestions [A,B,C] (suggestCount 3) and
     * expert X: the first call gives [X,A,B,C]. A later call with position 2 after choosing Y sees
     * size 4 > 3, drops X, and gives [Y,A,B,C].
     */
    public void refreshSuggest(int position) {
        //如果没选中专家并且suggest列表为空 则显示缺省页
        if (expert == null && suggestExperts.isEmpty()) {
            recyclerView.setEmptyView(emptyView);
        } else {
            List<RecyclerItem> list = new ArrayList<>();
            // With no suggestions but a chosen expert, the list becomes that single expert,
            // already selected.
            if (suggestExperts.isEmpty()) {
                list.add(0, new UserSelectItem(expert, true));
                refreshExpertItems(list);
            } else {
                if (position != 0 || pendingSuggestUpdate) {
                    //列表长度超过初始长度时 去除第一项
                    if (suggestCount < suggestExperts.size()) {
                        suggestExperts.remove(0);
                    }
                    if (expert != null) {
                        suggestExperts.add(0, expert);
                    }
                }
                // Rows matching the chosen expert are added only at index 0 or when position is 0,
                // and only once. Other rows are dropped if they share the head's id. Example:
                // [B,A,B,C] with expert B gives rows B (selected), A, C.
                boolean hasSelected = false;
                for (int i = 0; i < suggestExperts.size(); i++) {
                    UserBrief brief = suggestExperts.get(i);
                    //相同当前专家 则选中
                    if (expert != null && ObjectUtils.safeEquals(brief.userId, expert.userId)) {
                        UserSelectItem expertListItem = new UserSelectItem(brief, true);
                        if (position == 0 || i == 0) {
                            if (!hasSelected) {
                                list.add(expertListItem);
                                hasSelected = true;
                            }
                        }
                        //不同当前专家
                    } else {
                        //第一项或和第一项不同
                        if (i == 0 || (i > 0 && !ObjectUtils.safeEquals(brief.userId, suggestExperts.get(0).userId))) {
                            UserSelectItem expertListItem = new UserSelectItem(brief, false);
                            list.add(expertListItem);
                        }
                    }
                }
                // After a pick made from a row other than the first, the list scrolls up to where
                // the chosen expert now sits.
                if (position != 0) {
                    recyclerView.getRecycler().smoothScrollToPosition(0);
                }
                adapter.setItems(list);
                // Later calls with position 0 leave the list order untouched.
                pendingSuggestUpdate = false;
            }
        }
    }


    /**
     * A null list leaves hasSuggestExperts false, so the paged mode is used. This only chooses the
     * mode if it is called before the fragment is first visible.
     */
    public void setSuggestExperts(List<UserBrief> list) {
        suggestExperts = list;
        hasSuggestExperts = suggestExperts != null;
        if (hasSuggestExperts) {
            suggestCount = suggestExperts.size();
        }
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Asks the presenter for the next page while it reports more; otherwise only hides the
        // footer progress the recycler view showed.
        if(expertLoader.getHasMore()){
            expertLoader.loadMore(sectionId, expert, questionId);
        } else {
            recyclerView.hideMoreProgress();
        }
    }
}
