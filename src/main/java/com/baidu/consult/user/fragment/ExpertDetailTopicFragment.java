/*
 * Shows an expert's topics in one tab under a SmoothAppBarLayout header, from a list handed in at
 * creation, without paging or network calls. newInstance copies the topics into the argument
 * bundle, and onCreate reads them back. onCreateView builds the adapter as a transparent spacer of
 * header height, then either one item per topic or a single empty-list text. getScrollTarget and
 * onOffsetChanged keep the list aligned with the app bar.
 */
package com.baidu.consult.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.core.model.SpacingItem;
import com.baidu.consult.core.model.TextItem;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.user.item.NewTopicItem;
import com.baidu.iknow.core.fragment.KsPageFragment;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;
import me.henrytao.smoothappbarlayout.base.ObservableFragment;
import me.henrytao.smoothappbarlayout.base.Utils;

public class ExpertDetailTopicFragment extends KsPageFragment implements ObservableFragment {

    private static String headerHeightKey = "header_height";
    /**
     * Key under which newInstance stores the topic list and onCreate reads it back.
     */
    private static String topicListKey = "topic_list";

    /**
     * Fragment 所在页面头部高度，也是占位区域的高度
     */
    private int headerHeight;

    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;

    private List<NewTopicBrief> topics;

    /**
     * Height of the empty-list text: the container's measured height minus 137dp and the status
     * bar, or 0 without a container.
     */
    private int emptyHeight;

    public static ExpertDetailTopicFragment newInstance(int headerHeight, List<NewTopicBrief> topics) {
        Bundle args = new Bundle();
        ExpertDetailTopicFragment fragment = new ExpertDetailTopicFragment();
        args.putInt(headerHeightKey, headerHeight);
        // putParcelableArrayList needs an ArrayList, so the given list is copied; a null list
        // would throw from the ArrayList constructor.
        args.putParcelableArrayList(topicListKey, new ArrayList<NewTopicBrief>(topics));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        headerHeight = bundle.getInt(headerHeightKey, 0);
        // The fragment keeps this list for its life, and onCreateView builds the adapter from it.
        topics = bundle.getParcelableArrayList(topicListKey);
    }

    @Override
    public String getTitle() {
        return "话题";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_expert_detail_topic, container, false);

        recyclerView = (CustomRecyclerView) view.findViewById(ResourceIds.id.recycler_view);

        adapter = new RecyclerAdapter(getContext());
        // 为 recyclerView 内容提前占位
        adapter.addItem(new SpacingItem(headerHeight, ResourceIds.color.transparent));

        // For example, a 1920px container with 137dp = 411px and a 72px status bar gives 1437px.
        emptyHeight = 0;
        if (container != null) {
            emptyHeight = container.getMeasuredHeight()
                    - AppEnvironment.dpToPx(137.0F)
                    - ScreenUtils.getStatusBarHeight();
        }

        // An empty list shows one placeholder text item; otherwise each topic becomes a
        // NewTopicItem in the given order, after the spacer.
        if (topics.isEmpty()) {
            adapter.addItem(new TextItem("暂时没有更多数据", emptyHeight));
        } else {
            for (NewTopicBrief topic : topics) {
                adapter.addItem(new NewTopicItem(topic));
            }
        }

        // The adapter is complete before it is attached, so no later notify calls are needed.
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public View getScrollTarget() {
        // Null until the view is created; otherwise the inner recycler that onOffsetChanged syncs.
        return recyclerView == null ? null : recyclerView.getRecycler();
    }

    @Override
    public boolean onOffsetChanged(SmoothAppBarLayout appBarLayout, View scrolledView, int offset) {
        return Utils.syncOffset(appBarLayout, scrolledView, offset, getScrollTarget());
    }
}
