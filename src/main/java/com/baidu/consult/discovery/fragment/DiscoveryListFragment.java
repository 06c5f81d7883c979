/*
 * Shows a pull-to-refresh, paged list of experts filtered by an integer type. The type and title
 * are stored both in fields and in the fragment arguments, so they survive the fragment being
 * recreated. The first time the page becomes visible it creates an ExpertListLoader. The loader
 * calls back into refreshDataSet, appendDataSet or onDataError to fill the adapter or to stop the
 * spinners. After that, refresh gestures, scrolling to the end and filter changes all go through
 * that one loader.
 */
package com.baidu.consult.discovery.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.discovery.DiscoveryResources;
import com.baidu.consult.discovery.loader.ExpertListLoader;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.fragment.KsPageFragment;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.net.NetResult;

import java.util.List;

/**
 * 专家页面专家列表页
 */
public class DiscoveryListFragment extends KsPageFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    public static final String INPUT_TYPE = "type";
    public static final String INPUT_TITLE = "title";

    private int type;
    private String title;

    private CustomRecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private ExpertListLoader loader;

    /**
     * Fields are set directly so a fragment that is used right away needs no onCreate round trip,
     * and the arguments let the system rebuild the same state later.
     */
    public static DiscoveryListFragment newInstance(String title, int type) {
        DiscoveryListFragment fragment = new DiscoveryListFragment();
        fragment.title = title;
        fragment.type = type;
        Bundle args = new Bundle();
        args.putInt(INPUT_TYPE, type);
        args.putString(INPUT_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Restores type and title from the arguments, which is the only source after the
            // system recreates the fragment; getInt yields 0 if the key is absent.
            type = args.getInt(INPUT_TYPE);
            title = args.getString(INPUT_TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(DiscoveryResources.layout.fragment_discovery_list, container, false);
        recyclerView = (CustomRecyclerView) view.findViewById(DiscoveryResources.id.recycle_view);
        adapter = new MultiTypeAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The list view reports pull-to-refresh to onRefresh and reaching the end to onMoreAsked,
        // so both callbacks need the fields set here.
        recyclerView.setRefreshListener(this);
        recyclerView.setOnMoreListener(this);
        return view;
    }

    @Override
    public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        // Loading is lazy: the loader is made only on the first visible call, so hidden pages
        // issue no request, and later visibility changes do not reload.
        if (loader == null && visible) {
            loader = new ExpertListLoader(this, type);
            loader.refresh();
            recyclerView.setRefreshing(true);
        }
    }

    /**
     * Until the loader exists, that is, until the page has first been shown, only stores the type
     * for the first load.
     */
    public void onFilterTypeChange(int type) {
        this.type = type;
        if (loader != null) {
            // Jumps to the top and shows the spinner before reloading, so the replaced list does
            // not appear mid-scroll under the old position.
            recyclerView.scrollToStart();
            recyclerView.setRefreshing(true);
            loader.setType(type);
            loader.refresh();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void refreshDataSet(List<Item> items) {
        // A successful refresh replaces the whole list, which drops any pages that were loaded
        // earlier.
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendDataSet(List<Item> items) {
        // A successful loadMore adds only the new page after the existing items.
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // A pull before the first visible call finds no loader and does nothing.
        if (loader != null) {
            loader.refresh();
        }
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Relies on the loader from the first visible call; when the last response reported no
        // more pages, only the footer progress is hidden.
        if (loader.hasMore()) {
            loader.loadMore();
        } else {
            recyclerView.hideMoreProgress();
        }
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);
        // The null checks cover an error that arrives after the view was never created or was torn
        // down; both spinners are stopped whichever request failed.
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
