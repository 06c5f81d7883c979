/*
 * Shows the evaluations linked to one uid in a list with pull-to-refresh and load-more.
 * createInstance stores the uid in the arguments, and onAttach reads it back. onCreateView builds
 * the list and at once asks the presenter for the first page. The presenter answers through
 * onDataReceived, onNetWorkError or onDataError. The shared refreshPending flag, set by onRefresh
 * and cleared by each of those three callbacks, decides whether incoming data replaces the list or
 * is appended to it.
 */
package com.baidu.consult.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.adapter.PaddedListAdapter;
import com.baidu.consult.home.presenter.EvaluateDetailPresenter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.net.NetResult;

import java.util.List;

/**
 * 评价详情
 */
public class EvaluateDetailFragment extends KsBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    @Override
    public EventHandler getEventHandler() {
        // No event handler is supplied for this screen.
        return null;
    }

    /** 列表 */
    private CustomRecyclerView recyclerView;
    /** 适配器 */
    private PaddedListAdapter adapter;
    /** presenter */
    private EvaluateDetailPresenter presenter;

    /** 宿主activity */
    private Activity activity;
    /** 是否是刷新 */
    private boolean refreshPending;

    /** 关联的Uid */
    private String uid;

    /**
     *
     * @param uid 从中进入的关联uid
     * @return 实例
     */
    public static EvaluateDetailFragment createInstance(String uid) {
        // The key "uid" must match the one onAttach reads, or the presenter will be called with a
        // null uid.
        EvaluateDetailFragment fragment = new EvaluateDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity because the close button calls onBackPressed on it, so
        // this fragment must be attached to an Activity.
        activity = (Activity) context;
        // getArguments() is assumed non-null here, so instances should be built through
        // createInstance.
        uid = getArguments().getString("uid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.activity_evaluatedetail, container, false);
        // From API 23 up, top padding equal to the status bar height keeps the content below the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }

        recyclerView = (CustomRecyclerView) view.findViewById(ResourceIds.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new PaddedListAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // The spinner shows until onDataReceived or one of the error callbacks turns it off.
        recyclerView.setRefreshing(true);
        recyclerView.setRefreshListener(this);
        recyclerView.setOnMoreListener(this);

        view.findViewById(ResourceIds.id.evaluate_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        presenter = new EvaluateDetailPresenter(this);
        // The first page is requested with true, just as onRefresh does. refreshPending is still
        // false here, so the result is appended to the empty adapter rather than replacing it.
        presenter.loadComments(uid, true);

        return view;

    }

    @Override
    public void onDataReceived(List<Item> data) {
        recyclerView.setRefreshing(false);
        recyclerView.hideMoreProgress();
        // After a pull-to-refresh the flag is true, so replaceItems drops the old pages. After a
        // load-more it is false, so addItems appends the next page.
        if (refreshPending) {
            adapter.replaceItems(data);
        } else {
            adapter.addItems(data);
        }

        // Cleared so that the next page from load-more is appended.
        refreshPending = false;
    }

    @Override
    public void onNetWorkError(ErrorCode error) {
        super.onNetWorkError(error);
        recyclerView.setRefreshing(false);
        recyclerView.hideMoreProgress();
        // The flag is also cleared on failure, so a later load-more response is not taken as a
        // refresh.
        adapter.showLoadError();
        refreshPending = false;

    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> result) {
        super.onDataError(result);

        recyclerView.setRefreshing(false);
        recyclerView.hideMoreProgress();

        adapter.showLoadError();
        refreshPending = false;
    }

    @Override
    public void onRefresh() {
        // The flag is set only after the request is issued. onDataReceived therefore sees it only
        // if the result arrives after this method returns.
        presenter.loadComments(uid, true);
        refreshPending = true;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // When there is nothing more to load, no callback will come, so the load-more spinner is
        // hidden here.
        if (presenter.hasMore) {
            presenter.loadComments(uid, false);
        } else {
            recyclerView.hideMoreProgress();
        }
    }
}
