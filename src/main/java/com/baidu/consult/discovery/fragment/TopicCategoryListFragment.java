/*
 * Shows a pull-to-refresh, paged list of topics for one section and category, filtered by a
 * service type and a rank condition. Section and category are passed in as Parcelable arguments
 * and must be present, because the title and every request read their ids. The loader is created
 * the first time the page is visible. It keeps the accumulated list and always hands the whole
 * list to refreshDataSet, both on refresh and on loading more. updateFilterStatus reloads only
 * when a filter value actually differs.
 */
package com.baidu.consult.discovery.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.core.decoration.ListDivider;
import com.baidu.consult.discovery.DiscoveryResources;
import com.baidu.consult.discovery.loader.TopicListLoader;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.fragment.KsPageFragment;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.net.NetResult;

import java.util.List;

/**
 * 话题分类下的话题列表
 */
public class TopicCategoryListFragment extends KsPageFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    public static final String INPUT_SECTION = "topic_section";
    public static final String INPUT_CATEGORY = "topic_category";

    private SectionItem section;
    private CategoryInfo category;

    private CustomRecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private TopicListLoader loader;

    /**
     * The filter defaults are 0 and 1 and are not saved in the arguments, so a recreated fragment
     * starts again from these values.
     */
    private int serviceType = 0;
    private int rankCondition = 1;

    public static TopicCategoryListFragment newInstance(SectionItem section, CategoryInfo category) {
        TopicCategoryListFragment fragment = new TopicCategoryListFragment();
        fragment.section = section;
        fragment.category = category;
        Bundle args = new Bundle();
        args.putParcelable(INPUT_SECTION, section);
        args.putParcelable(INPUT_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Both must be restored, since getTitle, onVisibleChange and the reload calls
            // dereference them without null checks.
            section = args.getParcelable(INPUT_SECTION);
            category = args.getParcelable(INPUT_CATEGORY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(DiscoveryResources.layout.fragment_topic_category_list, container, false);
        recyclerView = (CustomRecyclerView) view.findViewById(DiscoveryResources.id.recycle_view);
        adapter = new MultiTypeAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        // Adds a divider decoration between topic rows; the recycler inside the custom view is
        // reached through getRecycler.
        ListDivider devider = new ListDivider(getContext(), 1);
        recyclerView.getRecycler().addItemDecoration(devider);
        recyclerView.setOnMoreListener(this);
        return view;
    }

    @Override
    public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        // Only the first visible call builds the loader and starts a load, using whatever filter
        // values have been stored by then.
        if (loader == null && visible) {
            loader = new TopicListLoader(this);
            recyclerView.setRefreshing(true);
            loader.refresh(section.sectionId, category.categoryId, serviceType, rankCondition);
        }
    }

    @Override
    public String getTitle() {
        return category.categoryName;
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void refreshDataSet(List<Item> items) {
        // No appendDataSet override is needed, because the loader passes its full accumulated list
        // here after loading more as well.
        super.refreshDataSet(items);
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Reuses the current section, category and filters, so a pull reloads the same filtered
        // view from the first page.
        loader.refresh(section.sectionId, category.categoryId, serviceType, rankCondition);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (loader.hasMore()) {
            // Passes the same ids and filters as the last refresh, so the next page continues the
            // same query.
            loader.loadMore(section.sectionId, category.categoryId, serviceType, rankCondition);
        } else {
            recyclerView.hideMoreProgress();
        }
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        // The null checks let an error that arrives without a view or adapter still reach the base
        // handler.
        super.onDataError(response);
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新fragment的话题filter选择状态
     */
    public void updateFilterStatus(int serviceType, int rankCondition) {
        // The comparison uses the old values, so it must run before the fields are overwritten.
        // For example, with current values (0, 1), a call with (0, 2) gives changed true and
        // reloads with the new values; a call with (0, 1) skips the request.
        boolean changed = serviceType != this.serviceType || rankCondition != this.rankCondition;
        // Before the view and loader exist, the values are only stored, and the first visible load
        // will use them.
        if (recyclerView != null && loader != null && changed) {
            recyclerView.setRefreshing(true);
            loader.refresh(section.sectionId, category.categoryId, serviceType, rankCondition);
        }
        this.serviceType = serviceType;
        this.rankCondition = rankCondition;
    }

    public int getCurrentServiceType() {
        return serviceType;
    }

    public int getCurrentRankCondition() {
        return rankCondition;
    }

}
