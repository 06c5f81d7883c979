/*
 * Shows a paged list of experts for one section, and the fragment itself handles pull-to-refresh
 * and load-more. Section id "0" fetches hot repliers, while any other id fetches the experts of
 * that section. The presenter is created on the first visible call and reports back through
 * onLoadSuccess and onError. A result flagged fromHeader replaces the adapter's rows, and any
 * other result is appended.
 */
package com.baidu.consult.expert.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.core.util.CollectionUtils;
import com.baidu.consult.expert.adapter.model.UserBriefItem;
import com.baidu.consult.expert.presenter.ExpertListPresenter;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ExpertListFragment extends KsBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ExpertListPresenter.ExpertListCallback, OnMoreListener {

    /**
     * Argument keys for the section id and the list of recommended users.
     */
    public static final String TAG_SECTIONID_ID = "TAG_SECTIONID_ID";

    public static final String TAG_RECOMMEND = "TAG_RECOMMEND";

    String sectionId;

    ArrayList<UserBrief> recommendList;

    private ExpertListPresenter presenter;

    private ArrayList<UserBriefItem> items;

    protected CustomRecyclerView mRecyclerView;

    protected View rootView;

    private RecyclerAdapter adapter;

    public static ExpertListFragment newInstance(String sectionId, ArrayList<UserBrief> recommendList) {
        Bundle args = new Bundle();
        args.putString(TAG_SECTIONID_ID, sectionId);
        args.putParcelableArrayList(TAG_RECOMMEND, recommendList);
        ExpertListFragment fragment = new ExpertListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and kept across view recreation, but initRecyclerView
        // still runs each time and installs a new adapter.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), getRootViewId(), null);
        }
        initRecyclerView();
        return rootView;
    }

    private void initRecyclerView() {
        mRecyclerView = (CustomRecyclerView) rootView.findViewById(R2.id.recycler_view);
        adapter = new RecyclerAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setOnMoreListener(this);
    }

    /**
     * Subclasses can override this to use another layout, which must still contain recycler_view.
     */
    protected int getRootViewId() {
        return R2.layout.fragment_expert_list;
    }

    @Override
    public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        // The arguments are re-read and buildItems runs on every visibility change, whether the
        // tab is shown or hidden.
        if (getArguments() != null) {
            sectionId = getArguments().getString(TAG_SECTIONID_ID);
            recommendList = getArguments().getParcelableArrayList(TAG_RECOMMEND);
            buildItems();
        }

        // The first load happens once, the first time the tab is shown.
        if (visible && presenter == null) {
            presenter = new ExpertListPresenter(this);
            onRefresh();
        }
    }

    private void buildItems() {
        // Nothing is built when there are no recommended users or when this is not the recommend
        // section.
        if (CollectionUtils.isEmpty(recommendList) || !isRecommendSection()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        for (UserBrief userBrief : recommendList) {
            items.add(new UserBriefItem(userBrief));
        }
    }

    @Override
    public void onLoadSuccess(List<UserBriefItem> mList, boolean fromHeader) {
        // Results flagged fromHeader replace the list, and any others are appended after the
        // current rows.
        if (fromHeader) {
            adapter.setItems(mList);
        } else {
            adapter.addItems(mList);
        }
    }

    @Override
    public void onError(Exception ex) {
        // Stops both indicators so neither spinner is left running after a failed request.
        mRecyclerView.setRefreshing(false);
        mRecyclerView.hideMoreProgress();
    }

    @Override
    public void onRefresh() {
        mRecyclerView.setRefreshing(true);
        // The second argument is an empty string on both the refresh path and the load-more path.
        if (isRecommendSection()) {
            presenter.refreshHotRepliers();
        } else {
            presenter.refreshExperts(sectionId, "");
        }
    }

    // section id "0" is the recommend section
    private boolean isRecommendSection(){
        return "0".equals(sectionId);
    }
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Load-more follows the same section split as onRefresh. When there is nothing more, the
        // footer spinner is hidden at once.
        if (presenter.getHasMore()) {
            if (isRecommendSection()) {
                presenter.requestHotRepliers();
            } else {
                presenter.requestExperts(sectionId, "");
            }
        } else {
            mRecyclerView.hideMoreProgress();
        }
    }
}
