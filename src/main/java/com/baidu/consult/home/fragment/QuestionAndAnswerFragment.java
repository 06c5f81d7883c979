/*
 * Lists questions filtered by a section and category and ordered by a rank condition, with
 * pull-to-refresh and load-more. Filters come in through the newInstance arguments, and onCreate
 * fills in defaults with id "0" when they are missing. The presenter is created, and the first
 * page loaded, only on the first change to visible. A category popup and a sort popup, both
 * anchored at windowLocation, call back into onCategorySelected and onSortTypeSelected. Those
 * route through updateFilterCategory and updateFilterStatus, which reload from the top only when
 * the value changed. An inner event handler updates a matching question's view status and view
 * count when a pay event arrives.
 */
package com.baidu.consult.home.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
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

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.event.EventQuestionView;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.QuestionItem2;
import com.baidu.consult.home.presenter.QuestionListPresenter;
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

public class QuestionAndAnswerFragment extends KsBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, SortPopupWindow.SortTypeSelectListener,
        TopicCategoryListWindow.CategorySelectListener, OnMoreListener {

    /**
     * These argument keys are shared by newInstance and onCreate.
     */
    public static final String INPUT_SECTION_LIST = "topic_section_list";
    public static final String INPUT_SECTION = "topic_section";
    public static final String INPUT_CATEGORY = "topic_category";

    private View categoryView;
    private View sortView;
    private TextView categoryText;
    private TextView sortText;
    /**
     * This view is the anchor that both popup windows are positioned against.
     */
    private View windowLocation;
    private ImageView categoryCursor;
    private ImageView sortCursor;

    private SortPopupWindow sortWindow; // 排序方式选择
    private TopicCategoryListWindow categoryWindow;

    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;

    private SectionItem section;
    private CategoryInfo category;

    private List<SectionItem> sectionList;
    private QuestionListPresenter presenter;
    /**
     * sortNames and sortTypes are parallel arrays: the name at index i is shown for the type at
     * index i.
     */
    private String[] sortNames = new String[] {"最近回答", "评分最高", "人气最高"};
    private int[] sortTypes = new int[] {1, 2, 3};
    /**
     * This rank condition is sent with every load. It starts at 1, the first entry of sortTypes.
     */
    private int rankCondition = 1;


    public QuestionAndAnswerFragment() {
    }

    public static QuestionAndAnswerFragment newInstance(ArrayList<SectionItem> sectionList,
                                                        SectionItem section, CategoryInfo category) {

        QuestionAndAnswerFragment fragment = new QuestionAndAnswerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(INPUT_SECTION_LIST, sectionList);
        args.putParcelable(INPUT_SECTION, section);
        args.putParcelable(INPUT_CATEGORY, category);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        sectionList = bundle.getParcelableArrayList(INPUT_SECTION_LIST);
        section = bundle.getParcelable(INPUT_SECTION);
        category = bundle.getParcelable(INPUT_CATEGORY);
        // The defaults use id "0". onCategorySelected treats category id "0" as "show the section
        // name instead of a category name".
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.layout.fragment_question_and_anwser, container, false);
        initViews(v);
        initListeners();
        return v;
    }

    /**
     * 首次可见时才创建presenter并加载数据
     */
    @Override
    public void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        // presenter is null until the first time the fragment becomes visible. Until then, the
        // updateFilter methods only store the new filters, and this first load picks them up.
        if (presenter == null && isVisible) {
            presenter = new QuestionListPresenter(this);
            recyclerView.setRefreshing(true);
            presenter.loadQuestions(category.categoryId, section.sectionId,
                    rankCondition);
        }
    }

    private void initViews(View v) {
        recyclerView = (CustomRecyclerView) v.findViewById(ResourceIds.id.topic_recycler);
        adapter = new RecyclerAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        recyclerView.setOnMoreListener(this);

        categoryView = v.findViewById(ResourceIds.id.lin_topic_category);
        sortView = v.findViewById(ResourceIds.id.lin_topic_sort);
        categoryText = (TextView) v.findViewById(ResourceIds.id.tv_topic_category);
        sortText = (TextView) v.findViewById(ResourceIds.id.tv_topic_sort);
        categoryCursor = (ImageView) v.findViewById(ResourceIds.id.im_category_cursor);
        sortCursor = (ImageView) v.findViewById(ResourceIds.id.im_sort_cursor);
        windowLocation = v.findViewById(ResourceIds.id.window_location);
        // Both popups register for events here; onDestroyView dismisses them and unregisters.
        categoryWindow = new TopicCategoryListWindow(getActivity(), windowLocation);
        // The popup windows are built here, so initViews must run before initListeners, which
        // configures them.
        categoryWindow.registerEvents();
        categoryWindow.setData(this);
        sortWindow = new SortPopupWindow(getActivity(), windowLocation);
        sortWindow.registerEvents();
        sortWindow.setData(this);
        sortWindow.setSortTypes(sortNames, sortTypes);
        // Both popups start with keep-open set to false. setCanEvent is public, so a caller can
        // switch it for both at once.
        setCanEvent(false);
    }

    private void initListeners() {
        categoryView.setOnClickListener(this);
        sortView.setOnClickListener(this);
        // The label starts as the section name. onCategorySelected later switches it to a category
        // name when one is chosen.
        categoryText.setText(section.name);
        // The category window receives the full section list and the current selection so it can
        // mark what is active.
        categoryWindow.setSections(sectionList, section, category);
        // 弹窗消失时使箭头复原
        categoryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The arrow rotates back from 180 to 0 over 200 ms, undoing the 0 to 180 rotation
                // that onClick starts when opening.
                ObjectAnimator.ofFloat(categoryCursor, "rotation", 180, 0).setDuration(200).start();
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
    public void refreshSourceDataSet(List<? extends RecyclerItem> dataSet) {
        // The whole list is replaced by the presenter's data set, and then the refresh spinner is
        // stopped.
        adapter.setItems(dataSet);
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> result) {
        super.onDataError(result);
        // The views are created only in onCreateView, so these guards keep an early error from
        // throwing.
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.showError();
        }
    }

    public void setCanEvent(boolean canEvent) {
        if (categoryWindow != null) {
            categoryWindow.setKeepOpen(canEvent);
        }
        if (sortWindow != null) {
            sortWindow.setKeepOpen(canEvent);
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadQuestions(category.categoryId, section.sectionId,
                rankCondition);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // With no further page, no callback will stop the load-more spinner, so it is hidden
        // directly.
        if (presenter.hasMore()) {
            presenter.loadMoreQuestions(category.categoryId, section.sectionId,
                    rankCondition);
        } else {
            recyclerView.hideMoreProgress();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.id.lin_topic_category) {
            // Each header tap toggles its popup: it opens the popup and turns the arrow if the
            // popup is closed, and it dismisses the popup if it is open (the dismiss listener then
            // turns the arrow back).
            if (!categoryWindow.isShowing()) {
                categoryWindow.showPopup();
                ObjectAnimator.ofFloat(categoryCursor, "rotation", 0, 180).setDuration(200).start();
            } else {
                categoryWindow.dismiss();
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

    @Override
    public void onDestroyView() {
        // Both popups are dismissed and unregistered from events before the view goes away,
        // undoing the registerEvents calls in initViews.
        if (sortWindow != null) {
            sortWindow.dismiss();
            sortWindow.unregisterEvents();
        }
        if (categoryWindow != null) {
            categoryWindow.dismiss();
            categoryWindow.unregisterEvents();
        }
        super.onDestroyView();
    }

    /**
     * 传入领域和品类
     * @param section
     * @param category
     */
    public void updateFilterCategory(SectionItem section, CategoryInfo category) {
        // The filters are compared by reference. Passing the same instances does nothing, but a
        // distinct object with equal content still triggers a reload.
        boolean needUpdate = section != this.section || category != this.category;
        if (recyclerView != null && presenter != null && needUpdate) {
            // Scrolling to position 0 and showing the spinner makes the reloaded first page
            // visible from the top.
            recyclerView.getRecycler().smoothScrollToPosition(0);
            recyclerView.setRefreshing(true);
            presenter.loadQuestions(category.categoryId, section.sectionId,
                    rankCondition);
        }
        // The fields are stored even when no load happened, so a later first load or refresh uses
        // the latest filters.
        this.section = section;
        this.category = category;
    }

    /**
     * 传入排序状态
     * @param rankCondition
     */
    public void updateFilterStatus(int rankCondition) {
        // Example: with rankCondition 1, choosing type 2 reloads the list, while choosing 1 again
        // changes nothing.
        boolean needUpdate = rankCondition != this.rankCondition;
        if (recyclerView != null && presenter != null && needUpdate) {
            recyclerView.getRecycler().smoothScrollToPosition(0);
            recyclerView.setRefreshing(true);
            presenter.loadQuestions(category.categoryId, section.sectionId,
                    rankCondition);
        }
        this.rankCondition = rankCondition;

    }

    @Override
    public void onSortTypeSelected(int selectedType, String sortType) {
        updateFilterStatus(selectedType);
        sortText.setText(sortType);
    }

    @Override
    public void onCategorySelected(SectionItem section, CategoryInfo category) {
        updateFilterCategory(section, category);
        // Category id "0" is the section-wide default, so the label shows the section name; any
        // other id shows the category name.
        if (category.categoryId.equals("0")) {
            categoryText.setText(section.name);
        } else {
            categoryText.setText(category.categoryName);
        }
    }


    @Override
    public EventHandler getEventHandler() {
        // Each call builds a new handler bound to the current context.
        return new InnerHandler(getContext());
    }

    public class InnerHandler extends EventHandler implements EventQuestionView {
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onQuestionViewPay(String questionId) {
            // All adapter items are scanned without stopping at the first match, so every
            // QuestionItem2 with the given id is updated and its row is refreshed by position.
            List<? extends RecyclerItem> items = adapter.getItems();
            for (int i = 0; i < items.size(); i ++) {
                RecyclerItem item = items.get(i);
                if (item instanceof QuestionItem2) {
                    QuestionItem2 question  = (QuestionItem2) item;
                    if (ObjectUtils.safeEquals(question.question.questionInfo.questionId, questionId)) {
                        question.question.viewInfo.viewStatus = 10;
                        question.question.answerInfo.viewCount++;
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

}
