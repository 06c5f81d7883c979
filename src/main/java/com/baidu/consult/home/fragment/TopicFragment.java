/*
 * Shows a refreshable, paged list of topics filtered by section, category, service type and sort
 * order, with three pull-down windows acting as the filter bar. Launch arguments seed the section
 * and category, and the first time the fragment becomes visible it creates the presenter and loads
 * the first page. Each window reports a pick through a listener method that routes to
 * updateFilterCategory or updateFilterStatus. Those reload from the top only when the pick differs
 * from the stored filter, and then store it. Results come back through refreshSourceDataSet or
 * onDataError, and onMoreAsked pages with the same four filter values.
 */
package com.baidu.consult.home.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.presenter.TopicListPresenter;
import com.baidu.consult.home.window.ServiceTypeWindow;
import com.baidu.consult.home.window.SortPopupWindow;
import com.baidu.consult.home.window.TopicCategoryListWindow;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题页面,根据条件筛选出专题内容页面
 */
public class TopicFragment extends KsBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ServiceTypeWindow.ServiceTypeSelectListener, SortPopupWindow.SortTypeSelectListener, TopicCategoryListWindow.CategorySelectListener, OnMoreListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String INPUT_SECTION_LIST = "topic_section_list";
    public static final String INPUT_SECTION = "topic_section";
    public static final String INPUT_CATEGORY = "topic_category";

    private View categoryLayout, serviceLayout, sortLayout;
    private ImageView categoryCursor, serviceCursor, sortCursor;
    private TextView categoryText, serviceText, sortText;
    private CustomRecyclerView recyclerView;
    private RecyclerAdapter listAdapter;
    private TopicCategoryListWindow categoryWindow;
    private SortPopupWindow sortWindow;
    private ServiceTypeWindow serviceWindow;

    /**
     * Labels and values for the sort window are parallel arrays: setSortTypes pairs names[i] with
     * values[i], so values must be at least as long as names.
     */
    private String[] sortNames = new String[]{"最新入驻", "最新预约", "价格最低", "优享优惠", "帮助最多", "影响最高", "人气最高"};
    private int[] sortValues = new int[]{1, 2, 3, 4, 5, 6, 7};

    private SectionItem section;
    private CategoryInfo category;
    private List<SectionItem> sectionList;

    private int serviceType = 0;
    /**
     * Starts at 1, the value paired with the first sort label, which setSortTypes also marks as
     * the checked row; serviceType 0 likewise matches the first entry the service window checks.
     */
    private int rankCondition = 1;

    /**
     * Stays null until the fragment first becomes visible; until then the filter update methods
     * skip loading and only store their values.
     */
    private TopicListPresenter presenter;
    private View locationView;


    /**
     * Packs the launch values into arguments so they are restored if the fragment is recreated; a
     * null section or category is allowed and replaced with a default in onCreate.
     */
    public static TopicFragment newInstance(ArrayList<SectionItem> list, SectionItem currentSection, CategoryInfo category) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(INPUT_SECTION_LIST, list);
        args.putParcelable(INPUT_SECTION, currentSection);
        args.putParcelable(INPUT_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set, as newInstance does; getArguments returns null otherwise.
        Bundle args = getArguments();
        sectionList = args.getParcelableArrayList(INPUT_SECTION_LIST);
        section = args.getParcelable(INPUT_SECTION);
        category = args.getParcelable(INPUT_CATEGORY);
        // Missing launch values fall back to id "0" so the load calls and the category window
        // always get non-null ids; the default category uses the same id and name that the
        // category window gives the single entry of a section with no categories.
        if (section == null) {
            section = new SectionItem();
            section.sectionId = "0";
        }

        if (category == null) {
            category = new CategoryInfo();
            category.categoryId = "0";
            category.categoryName = "全部";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_topic, container, false);
        initViews(view);
        bindListeners();
        return view;
    }

    @Override
    public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        // The presenter and the first request are created only on the first visible change, never
        // again on later ones, and that load uses whatever filters were stored in the meantime.
        if (presenter == null && visible) {
            presenter = new TopicListPresenter(this);
            recyclerView.setRefreshing(true);
            presenter.loadTopics(section.sectionId, category.categoryId, serviceType,
                    rankCondition);
        }
    }

    private void initViews(View view) {
        recyclerView = (CustomRecyclerView) view.findViewById(ResourceIds.id.topic_recycler);
        listAdapter = new RecyclerAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapter);
        recyclerView.setRefreshListener(this);
        recyclerView.setOnMoreListener(this);

        categoryLayout = view.findViewById(ResourceIds.id.lin_topic_category);
        serviceLayout = view.findViewById(ResourceIds.id.lin_topic_service);
        sortLayout = view.findViewById(ResourceIds.id.lin_topic_sort);
        categoryText = (TextView) view.findViewById(ResourceIds.id.tv_topic_category);
        serviceText = (TextView) view.findViewById(ResourceIds.id.tv_topic_servicetype);
        sortText = (TextView) view.findViewById(ResourceIds.id.tv_topic_sort);
        categoryCursor = (ImageView) view.findViewById(ResourceIds.id.im_category_cursor);
        serviceCursor = (ImageView) view.findViewById(ResourceIds.id.im_servicetype_cursor);
        sortCursor = (ImageView) view.findViewById(ResourceIds.id.im_sort_cursor);
        locationView = view.findViewById(ResourceIds.id.window_location);
        // All three windows anchor to the same location view. Each one needs registerEvents to
        // receive row picks, and onDestroyView undoes it.
        categoryWindow = new TopicCategoryListWindow(getActivity(), locationView);
        categoryWindow.registerEvents();
        categoryWindow.setData(this);
        sortWindow = new SortPopupWindow(getActivity(), locationView);
        sortWindow.registerEvents();
        sortWindow.setData(this);
        sortWindow.setSortTypes(sortNames, sortValues);
        serviceWindow = new ServiceTypeWindow(getActivity(), locationView);
        serviceWindow.registerEvents();
        serviceWindow.setData(this);

        // Enables the windows' row-pick handlers, each of which checks keepOpen before doing
        // anything.
        setCanEvent(true);
    }

    private void bindListeners() {
        categoryLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        // The bar label starts as the section name, even when a non-zero category was passed in.
        categoryText.setText(section.name);
        categoryWindow.setSections(sectionList, section, category);
        // Each dismiss listener turns its arrow back from 180 to 0 degrees, so the arrow resets
        // however the window closes, including after a row pick.
        categoryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator.ofFloat(categoryCursor, "rotation", 180, 0).setDuration(200)
                        .start();
            }
        });
        sortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator.ofFloat(sortCursor, "rotation", 180, 0).setDuration(200).start();
            }
        });
        serviceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator.ofFloat(serviceCursor, "rotation", 180, 0).setDuration(200).start();
            }
        });

    }

    /**
     * The null checks let this run before initViews has created the windows or after onDestroyView
     * has cleared them.
     */
    public void setCanEvent(boolean keepOpen) {
        if(categoryWindow != null) {
            categoryWindow.setKeepOpen(keepOpen);
        }
        if(serviceWindow != null) {
            serviceWindow.setKeepOpen(keepOpen);
        }
        if(sortWindow != null) {
            sortWindow.setKeepOpen(keepOpen);
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page with the current filters, using the presenter
        // created in onVisibleChange.
        presenter.loadTopics(section.sectionId, category.categoryId, serviceType, rankCondition);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each bar item toggles its own window: opening turns its arrow to 180 degrees, and
        // closing goes through dismiss, whose listener turns the arrow back.
        if (id == ResourceIds.id.lin_topic_category) {
            if (!categoryWindow.isShowing()) {
                categoryWindow.showPopup();
                ObjectAnimator.ofFloat(categoryCursor, "rotation", 0, 180).setDuration(200)
                        .start();
            } else {
                categoryWindow.dismiss();
            }

        } else if (id == ResourceIds.id.lin_topic_service) {
            if (!serviceWindow.isShowing()) {
                serviceWindow.showPopup();
                ObjectAnimator.ofFloat(serviceCursor, "rotation", 0, 180).setDuration(200).start();
            } else {
                serviceWindow.dismiss();
            }

        } else if (id == ResourceIds.id.lin_topic_sort) {
            if (!sortWindow.isShowing()) {
                sortWindow.showPopup();
                ObjectAnimator.ofFloat(sortCursor, "rotation", 0, 180).setDuration(200).start();
            } else {
                sortWindow.dismiss();
            }
        }
    }


    /**
     * Reloads only if either value changed. For example, with serviceType 0 and rankCondition 1,
     * picking sort value 3 calls this with (0, 3), scrolls to the top, shows the spinner and loads
     * with (0, 3); picking 3 again loads nothing. The fields are written after the load call, so
     * they are updated even when no presenter exists yet.
     */
    public void updateFilterStatus(int newServiceType, int rankCondition) {
        boolean isdiff = newServiceType != serviceType || rankCondition != this.rankCondition ? true : false;
        if (recyclerView != null && presenter != null && isdiff) {
            recyclerView.getRecycler().smoothScrollToPosition(0);
            recyclerView.setRefreshing(true);
            presenter.loadTopics(section.sectionId, category.categoryId, newServiceType,
                    rankCondition);
        }
        this.serviceType = newServiceType;
        this.rankCondition = rankCondition;
    }


    public void updateFilterCategory(SectionItem section, CategoryInfo category) {
        // Compares by reference, so a section passed again as a different object still counts as a
        // change. The load uses the parameters, which shadow the fields until they are stored
        // below.
        boolean isdiff = section != this.section || category != this.category ? true : false;
        if (recyclerView != null && presenter != null && isdiff) {
            recyclerView.getRecycler().smoothScrollToPosition(0);
            recyclerView.setRefreshing(true);
            presenter.loadTopics(section.sectionId, category.categoryId, serviceType, rankCondition);
        }
        this.section = section;
        this.category = category;
    }


    @Override
    public void onDestroyView() {
        // The windows belong to this view, so they are released with it and created again by
        // initViews for the next view.
        if (sortWindow != null) {
            sortWindow.dismiss();
            sortWindow.unregisterEvents();
            sortWindow = null;
        }
        if (categoryWindow != null) {
            categoryWindow.dismiss();
            categoryWindow.unregisterEvents();
            categoryWindow = null;
        }
        if (serviceWindow != null) {
            serviceWindow.dismiss();
            serviceWindow.unregisterEvents();
            serviceWindow = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Handles only the windows that are still non-null, which are those onDestroyView did not
        // release, so each window is dismissed and unregistered once.
        if (sortWindow != null) {
            sortWindow.dismiss();
            sortWindow.unregisterEvents();
        }
        if (categoryWindow != null) {
            categoryWindow.dismiss();
            categoryWindow.unregisterEvents();
        }
        if (serviceWindow != null) {
            serviceWindow.dismiss();
            serviceWindow.unregisterEvents();
        }
        super.onDestroy();
    }

    @Override
    public void refreshSourceDataSet(List<? extends RecyclerItem> sourceDataSet) {
        // Replaces the whole adapter list with the given items, then stops the pull-to-refresh
        // spinner.
        listAdapter.setItems(sourceDataSet);
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        // Stops both the refresh spinner and the load-more progress so neither keeps running after
        // a failed request, then redraws the list as it stands.
        super.onDataError(response);
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Pages with the same four filters; when the presenter reports no more data, only the
        // footer progress is hidden.
        if (presenter.hasMore()) {
            presenter.loadMoreTopics(section.sectionId, category.categoryId, serviceType,
                    rankCondition);
        } else {
            recyclerView.hideMoreProgress();
        }

    }

    @Override
    public void onCategorySelected(SectionItem section, CategoryInfo category) {
        updateFilterCategory(section, category);
        // Category id "0" shows the section name on the bar; any other id shows the category name.
        if (category.categoryId.equals("0")) {
            categoryText.setText(section.name);
        } else {
            categoryText.setText(category.categoryName);
        }
    }

    @Override
    public void onServiceTypeSelected(int type, String name) {
        // Keeps the current sort and changes only the service type; onSortTypeSelected does the
        // same for the sort value.
        updateFilterStatus(type, rankCondition);
        serviceText.setText(name);
    }

    @Override
    public void onSortTypeSelected(int type, String name) {
        updateFilterStatus(serviceType, type);
        sortText.setText(name);
    }
}
