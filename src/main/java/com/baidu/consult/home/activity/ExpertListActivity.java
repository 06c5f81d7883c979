/*
 * Shows a filterable, paged list of experts. The category, service-type and sort tabs each open a
 * popup window, and each window reports the user's choice back through one of the three listener
 * interfaces. Each callback writes the choice into the presenter, updates the tab label and calls
 * refreshExpertList. The presenter's results come back through refreshData, appendData or
 * onDataError. The fields sections and fromPage must be filled before onCreate runs, because
 * onCreate reads the first section at once. Window events are registered in finishLoading and
 * unregistered in onDestroy.
 */
package com.baidu.consult.home.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.R;
import com.baidu.consult.home.presenter.ExpertListPresenter;
import com.baidu.consult.home.window.ServiceTypeWindow;
import com.baidu.consult.home.window.SortPopupWindow;
import com.baidu.consult.home.window.TopicCategoryListWindow;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.net.NetResult;

import java.util.List;

public class ExpertListActivity extends KsTitleActivity implements ServiceTypeWindow.ServiceTypeSelectListener,
        SortPopupWindow.SortTypeSelectListener, TopicCategoryListWindow.CategorySelectListener {
    /**
     * Filled by the injector before onCreate. It must hold at least one section, and the first
     * section's categoryList must be non-empty, or onCreate throws.
     */
    List<SectionItem> sections;

    /**
     * Passed unchanged to the presenter's constructor. It stays 0 when the injector finds no
     * value.
     */
    int fromPage;

    private ExpertListPresenter presenter;

    private RecyclerAdapter recyclerAdapter;

    // ui
    private CustomRecyclerView recyclerView;
    private ViewGroup categoryTab;
    private ViewGroup serviceTypeTab;
    private ViewGroup sortTab;
    private TextView categoryText;
    private TextView serviceTypeText;
    private TextView sortText;
    private ImageView categoryCursor;
    private ImageView serviceTypeCursor;
    private ImageView sortCursor;
    private TopicCategoryListWindow categoryWindow;
    private SortPopupWindow sortWindow;
    private ServiceTypeWindow serviceTypeWindow;
    /**
     * Only assigned in onCreate. Later picks go straight to the presenter and the category window,
     * so these keep the initial selection.
     */
    private SectionItem selectedSection;
    private CategoryInfo selectedCategory;

    /**
     * Parallel to sortTypes: the label at index i pairs with the code at index i, for example the
     * second label with 7. Both arrays must keep the same length.
     */
    private String[] sortNames = new String[]{"最新入驻", "最新预约", "价格最低", "优享优惠", "帮助最多", "影响最高", "人气最高"};
    private int[] sortTypes = new int[]{1, 7, 9, 4, 8, 6, 5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_list);

        mTitleBar.setTitle("选择大咖");

        // These must be set before finishLoading, which reads selectedSection.name and hands both
        // values to the category window.
        selectedSection = sections.get(0);
        selectedCategory = selectedSection.categoryList.get(0);

        finishLoading();

        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        recyclerAdapter = new RecyclerAdapter(ExpertListActivity.this);
        recyclerView.setAdapter(recyclerAdapter);
        // Shows the spinner straight away, because the first request is sent at the end of
        // onCreate.
        recyclerView.setRefreshing(true);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter is created further down. The listener reads the field only when a
                // refresh actually fires.
                presenter.refreshList();
            }
        });

        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // When there are no more pages, the footer spinner is hidden; otherwise it would
                // stay on screen.
                if (presenter.hasMore()) {
                    presenter.loadMore();
                } else {
                    recyclerView.hideMoreProgress();
                }
            }
        });

        // The first query uses the initial category id as the filter key and the initial section
        // id as the category name. The call at 99 then sends the first request.
        presenter = new ExpertListPresenter(ExpertListActivity.this, fromPage);
        presenter.setFilterKey(selectedCategory.categoryId);
        presenter.setCategoryName(selectedSection.sectionId);
        presenter.refreshList();
    }

    /**
     * Binds the tab views and builds the three popup windows. Each window follows the same order:
     * keep-open, registerEvents (balanced in onDestroy), its own setup, then setData(this) so it
     * reports selections back to this activity.
     */
    private void finishLoading() {
        categoryTab = (ViewGroup) findViewById(R.id.expert_topic_category_tab);
        serviceTypeTab = (ViewGroup) findViewById(R.id.expert_topic_type_tab);
        sortTab = (ViewGroup) findViewById(R.id.expert_topic_sort_tab);

        categoryText = (TextView) findViewById(R.id.tv_topic_category);
        serviceTypeText = (TextView) findViewById(R.id.tv_topic_servicetype);
        sortText = (TextView) findViewById(R.id.tv_topic_sort);

        categoryCursor = (ImageView) findViewById(R.id.im_category_cursor);
        serviceTypeCursor = (ImageView) findViewById(R.id.im_servicetype_cursor);
        sortCursor = (ImageView) findViewById(R.id.im_sort_cursor);
        categoryText.setText(selectedSection.name);

        categoryWindow = new TopicCategoryListWindow(this, categoryTab);
        categoryWindow.setKeepOpen(true);
        categoryWindow.registerEvents();
        // Receives the whole section list plus the initial selection, so the window can mark what
        // is currently chosen.
        categoryWindow.setSections(sections, selectedSection, selectedCategory);
        categoryWindow.setData(this);

        categoryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryWindow.showPopup();
                // The arrow turns from 0 to 180 degrees over 200 ms on open, and the dismiss
                // listener turns it back.
                ObjectAnimator.ofFloat(categoryCursor, "rotation", 0, 180).setDuration(200).start();
            }
        });
        categoryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator.ofFloat(categoryCursor, "rotation", 180, 0).setDuration(200).start();
            }
        });

        serviceTypeWindow = new ServiceTypeWindow(this, serviceTypeTab);
        serviceTypeWindow.setKeepOpen(true);
        serviceTypeWindow.registerEvents();
        serviceTypeWindow.setData(this);

        serviceTypeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceTypeWindow.showPopup();
                ObjectAnimator.ofFloat(serviceTypeCursor, "rotation", 0, 180).setDuration(200).start();
            }
        });
        serviceTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator.ofFloat(serviceTypeCursor, "rotation", 180, 0).setDuration(200).start();
            }
        });

        sortWindow = new SortPopupWindow(ExpertListActivity.this, sortTab);
        sortWindow.setKeepOpen(true);
        sortWindow.registerEvents();
        sortWindow.setSortTypes(sortNames, sortTypes);
        sortWindow.setData(ExpertListActivity.this);

        sortTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortWindow.showPopup();
                ObjectAnimator.ofFloat(sortCursor, "rotation", 0, 180).setDuration(200).start();
            }
        });
        sortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator.ofFloat(sortCursor, "rotation", 180, 0).setDuration(200).start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each call pairs with the registerEvents call made for that window in finishLoading.
        categoryWindow.unregisterEvents();
        serviceTypeWindow.unregisterEvents();
        sortWindow.unregisterEvents();
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);

        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if (recyclerAdapter != null) {
            recyclerAdapter.showError();
        }
    }

    /**
     * Replaces every item, which is used for a fresh first page.
     */
    public void refreshData(List<RecyclerItem> items) {
        recyclerAdapter.setItems(items);
    }

    /**
     * Adds to the existing items, which is used for the next page after loadMore.
     */
    public void appendData(List<RecyclerItem> items) {
        recyclerAdapter.addItems(items);
    }

    /**
     * Shared by all three selection callbacks. It jumps back to the top, shows the spinner and
     * reloads with whatever filters the presenter now holds.
     */
    public void refreshExpertList() {
        recyclerView.getRecycler().smoothScrollToPosition(0);
        recyclerView.setRefreshing(true);
        presenter.refreshList();
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void onServiceTypeSelected(int type, String name) {
        presenter.setType(type);
        serviceTypeText.setText(name);
        refreshExpertList();
    }

    @Override
    public void onSortTypeSelected(int type, String name) {
        // The chosen sort code, for example 9 for the third label, is passed on through setPage.
        presenter.setPage(type);
        sortText.setText(name);
        refreshExpertList();
    }

    @Override
    public void onCategorySelected(SectionItem sectionItem, CategoryInfo categoryInfo) {
        presenter.setCategoryName(sectionItem.sectionId);
        presenter.setFilterKey(categoryInfo.categoryId);
        refreshExpertList();
        // Category id "0" shows the section's name on the tab. Any other id shows the category's
        // own name.
        if (categoryInfo.categoryId.equals("0")) {
            categoryText.setText(sectionItem.name);
        } else {
            categoryText.setText(categoryInfo.categoryName);
        }
    }
}
