/*
 * Shows an expert's questions as a paged list in one tab under a SmoothAppBarLayout header, and
 * loads data only once the tab first becomes visible. The layout matches the article tab: a
 * transparent spacer of header height at position 0, then a progress item sized to the free area.
 * onVisibleChange creates the ExpertQuestionPresenter and requests the first page. Results come
 * back through onQuestionItemsLoad or onDataError, and the more-listener pages through the
 * presenter while it reports more data.
 */
package com.baidu.consult.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.model.RangeItem;
import com.baidu.consult.core.model.SpacingItem;
import com.baidu.consult.core.model.TextItem;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.user.presenter.ExpertQuestionPresenter;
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

public class ExpertDetailQuestionFragment extends KsPageFragment implements ObservableFragment {

    /**
     * The two keys are written in newInstance and read back in onCreate, so they must stay in
     * sync.
     */
    private static String headerHeightKey = "header_height";
    private static String expertIdKey = "expert_id";

    /**
     * Fragment 所在页面头部高度，也是占位区域的高度
     */
    private int headerHeight;

    private CustomRecyclerView recyclerView;
    private ExpertQuestionPresenter presenter;
    private RecyclerAdapter adapter;

    private RangeItem progressItem;

    private String expertId;

    /**
     * Height given to the progress item and the empty-list text; it is computed in onCreateView
     * from the container's measured size.
     */
    private int footerHeight;

    public static ExpertDetailQuestionFragment newInstance(int headHeight, String expertId) {
        Bundle args = new Bundle();
        ExpertDetailQuestionFragment fragment = new ExpertDetailQuestionFragment();
        args.putInt(headerHeightKey, headHeight);
        args.putString(expertIdKey, expertId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return "问答";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // A missing key falls back to 0 for the height and to "" for the id.
        headerHeight = bundle.getInt(headerHeightKey, 0);
        expertId = bundle.getString(expertIdKey, "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_expert_detail_topic, container, false);
        recyclerView = (CustomRecyclerView) view.findViewById(ResourceIds.id.recycler_view);

        // Container measured height minus 137dp minus the status bar; for example, 1920 - 411 - 72
        // = 1437px. It stays 0 when inflated without a parent.
        footerHeight = 0;
        if (container != null) {
            footerHeight = container.getMeasuredHeight()
                    - AppEnvironment.dpToPx(137.0F)
                    - ScreenUtils.getStatusBarHeight();
        }

        adapter = new RecyclerAdapter(getContext());
        // 为 recyclerView 内容提前占位
        adapter.addItem(new SpacingItem(headerHeight, ResourceIds.color.transparent));
        recyclerView.setAdapter(adapter);

        // Paging continues from the presenter's stored cursor, and hideMoreProgress ends the
        // spinner once the server reports no more data. The presenter field is assigned only in
        // onVisibleChange.
        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (presenter.hasMore()) {
                    presenter.loadQuestions(expertId);
                } else {
                    // 没有数据了。隐藏 loading
                    recyclerView.hideMoreProgress();
                }
            }
        });

        // Added after setAdapter but still at position 1 behind the spacer, which is the position
        // onDataError refreshes.
        progressItem = new RangeItem(footerHeight);
        adapter.addItem(progressItem);

        return view;
    }

    // 延迟加载
    @Override
    public void onVisibleChange(boolean isVisibleToUser) {
        super.onVisibleChange(isVisibleToUser);

        // The presenter is never reset to null, so each fragment instance creates one presenter
        // and issues one first-page request, on its first visibility, even if its view is rebuilt.
        if (isVisibleToUser && presenter == null) {
            presenter = new ExpertQuestionPresenter(this);
            presenter.refreshQuestions(expertId);
        }
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);

        // While the progress item is present the first page has not loaded, so status 1 puts that
        // item into its error state. Otherwise a paging request failed, and the load-more and
        // refresh indicators and the waiting dialog are cleared.
        if (adapter.containsItem(progressItem)) {
            // 加载出错状态
            progressItem.status = 1;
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

    @Override
    public View getScrollTarget() {
        // Null before the view exists; otherwise the inner recycler used by onOffsetChanged.
        return recyclerView == null ? null : recyclerView.getRecycler();
    }

    @Override
    public boolean onOffsetChanged(SmoothAppBarLayout appBarLayout, View scrolledView, int offset) {
        // Forwards the app bar offset so this tab's list scrolls in step with the shared header.
        return Utils.syncOffset(appBarLayout, scrolledView, offset, getScrollTarget());
    }

    /**
     * 专家问答列表加载完成后的回调。
     */
    public void onQuestionItemsLoad(List<RecyclerItem> items) {
        // 如果没有item。说明没有更多数据了
        if (items.isEmpty() && adapter.getItemCount() <= 2) {
            // Only an empty page arriving while the adapter holds just the spacer and progress
            // item (two entries) shows the placeholder text, so an empty later page adds nothing.
            items.add(new TextItem("暂时没有更多数据", footerHeight));
        }
        // Removing the progress item before appending keeps the questions directly after the
        // spacer.
        adapter.removeItem(progressItem);
        adapter.addItems(items);
    }
}
