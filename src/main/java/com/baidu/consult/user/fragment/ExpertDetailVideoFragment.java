/*
 * Shows an expert's videos as a list below a collapsing header. The list starts with a transparent
 * spacer as tall as the header and a placeholder at position 1. A presenter created in
 * onCreateView loads the first page and returns results through onVideoItemsLoad, which swaps the
 * placeholder for the loaded rows, and reaching the end of the list asks the presenter for more.
 * The scroll-target and offset callbacks let a SmoothAppBarLayout move the header in step with the
 * list.
 */
package com.baidu.consult.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.decoration.ListDivider;
import com.baidu.consult.core.model.RangeItem;
import com.baidu.consult.core.model.SpacingItem;
import com.baidu.consult.core.model.TextItem;
import com.baidu.consult.home.R;
import com.baidu.consult.user.presenter.ExpertVideoPresenter;
import com.baidu.iknow.core.fragment.KsPageFragment;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.net.NetResult;

import java.util.List;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;
import me.henrytao.smoothappbarlayout.base.ObservableFragment;
import me.henrytao.smoothappbarlayout.base.Utils;

public class ExpertDetailVideoFragment extends KsPageFragment implements ObservableFragment {

    /**
     * Bundle key used by both newInstance and onCreate; the expert id uses the literal key
     * "expert_id" in both places.
     */
    private static String headerHeightKey = "header_height";
    private int headerHeight;
    private String expertId;
    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private ExpertVideoPresenter presenter;
    /**
     * Fills the area below the header until the first load finishes or fails; onDataError relies
     * on it sitting at adapter position 1, right after the spacer.
     */
    private RangeItem emptyItem;
    private int emptyHeight;

    @Override
    public String getTitle() {
        return "视频";
    }

    /**
     * Arguments go through the Bundle so they survive re-creation; onCreate reads them back with
     * defaults of 0 and an empty id.
     */
    public static ExpertDetailVideoFragment newInstance(int headerHeight, String expertId) {
        Bundle bundle = new Bundle();
        ExpertDetailVideoFragment fragment = new ExpertDetailVideoFragment();
        bundle.putInt(headerHeightKey, headerHeight);
        bundle.putString("expert_id", expertId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        headerHeight = bundle.getInt(headerHeightKey, 0);
        expertId = bundle.getString("expert_id", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expert_detail_video, container, false);
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
        adapter = new RecyclerAdapter(getContext());
        // Position 0: a transparent spacer so the first real row starts below the header.
        adapter.addItem(new SpacingItem(headerHeight, R.color.transparent));
        emptyHeight = 0;
        // Without a container the height stays 0. Example: a 1920 px container, 137 dp at 3 px per
        // dp (411 px) and a 72 px status bar give 1920 - 411 - 72 = 1437 px.
        if (null != container) {
            emptyHeight = container.getMeasuredHeight()
                    - AppEnvironment.dpToPx(137.0F)
                    - ScreenUtils.getStatusBarHeight();
        }
        emptyItem = new RangeItem(emptyHeight);
        // A transparent 10 dp decoration, so rows are separated by blank space instead of a
        // visible line.
        ListDivider divider = new ListDivider(this.getContext(), LinearLayoutManager.VERTICAL);
        divider.setDividerColor(R.color.transparent);
        divider.setDividerSize(AppEnvironment.dpToPx(10.0F));
        recyclerView.addItemDecoration(divider);
        adapter.addItem(emptyItem);
        recyclerView.setAdapter(adapter);
        // Paging: the presenter field read here is assigned below, before the view is returned;
        // when the presenter reports no more pages, only the loading footer is hidden.
        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (presenter.hasMore()) {
                    presenter.refreshVideos(expertId);
                } else {
                    recyclerView.hideMoreProgress();
                }
            }
        });
        presenter = new ExpertVideoPresenter(this);
        presenter.loadVideos(expertId);
        return view;
    }

    /**
     * 专家视频数据刷新回调
     */
    public void onVideoItemsLoad(List<RecyclerItem> items) {
        // A count of 2 means only the spacer and placeholder are present, so the first load came
        // back empty; a message row of the placeholder's height is then shown instead. Later empty
        // pages add nothing.
        if (items.isEmpty() && adapter.getItemCount() <= 2) {
            items.add(new TextItem("暂时没有更多数据", emptyHeight));
        }
        adapter.removeItem(emptyItem);
        adapter.addItems(items);
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> result) {
        super.onDataError(result);
        // The placeholder still being present means the first load failed, so its status becomes 1
        // and position 1 is redrawn. Otherwise a paging or refresh call failed, so the footer,
        // refresh spinner and waiting dialog are cleared.
        if (adapter.containsItem(emptyItem)) {
            emptyItem.status = 1;
            adapter.notifyItemChanged(1);
        } else {
            if (recyclerView != null) {
                recyclerView.hideMoreProgress();
                recyclerView.setRefreshing(false);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            dismissWaitingDialog();
        }
    }

    // 返回用于与AppBar联动滚动的RecyclerView
    @Override
    public View getScrollTarget() {
        // Null until onCreateView has run.
        return recyclerView == null ? null : (recyclerView.getRecycler());
    }

    /**
     * AppBarLayout和RecyclerView的跟随效果，
     *
     * @param appBarLayout AppBar实例，
     * @param child        Fragment中View
     * @param verticalOffset AppBar偏移值
     */
    @Override
    public boolean onOffsetChanged(SmoothAppBarLayout appBarLayout, View child, int verticalOffset) {
        return Utils.syncOffset(appBarLayout, child, verticalOffset,
                getScrollTarget());
    }
}
