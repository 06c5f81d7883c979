/*
 * Shows an expert's management page as a recycler list rebuilt from a UserDetail and a list of
 * topic briefs passed in the arguments. refreshItems turns the current detail and topics into
 * profile, info and detail rows. When userType is not 2 it also adds a footer, one row per topic
 * and, for fewer than six topics, a trailing empty row. Events for brief edits, topic edits and
 * topic deletion update both the fragment's own data and the shared ExpertCache, then rebuild the
 * rows. Several public methods only re-bind the existing rows without rebuilding them.
 */
package com.baidu.consult.expert.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.event.EventHandler;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.adapter.model.EmptyItem;
import com.baidu.consult.expert.adapter.model.ExpertDetailItem;
import com.baidu.consult.expert.adapter.model.ExpertProfileItem;
import com.baidu.consult.expert.adapter.model.FooterItem;
import com.baidu.consult.expert.adapter.model.NewTopicItem;
import com.baidu.consult.expert.adapter.model.UserInfoDetailItem;
import com.baidu.consult.expert.cache.ExpertCache;
import com.baidu.consult.expert.event.EventExpertDetailManage;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.event.EventExpertApplyCache;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ExpertDetailManagerFragment extends KsBaseFragment {         //专家管理页

    public static final String ARG_EXPERT_DETAIL = "expert_detail";

    public static final String ARG_TOPIC_LIST = "topic_list";

    /**
     * Read by refreshItems. It comes from the arguments in onCreate and is then edited in place by
     * the event handler.
     */
    List<NewTopicBrief> topicList;

    /**
     * Read by refreshItems. It can be replaced through updateExpertDetail, and its brief fields
     * are overwritten by onExpertBriefChange.
     */
    UserDetail expertDetail;

    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;

    public static ExpertDetailManagerFragment newInstance(UserDetail expertDetail,
                                                          List<NewTopicBrief> topicBriefs) {
        ExpertDetailManagerFragment fragment = new ExpertDetailManagerFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EXPERT_DETAIL, expertDetail);
        // The topic list is copied into a Parcelable list for the bundle, and a null list throws
        // here.
        args.putParcelableArrayList(ARG_TOPIC_LIST, new ArrayList<Parcelable>(topicBriefs));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // There is no null check, so the fragment must be created through newInstance; otherwise
        // getArguments() returns null.
        expertDetail = args.getParcelable(ARG_EXPERT_DETAIL);
        topicList = args.getParcelableArrayList(ARG_TOPIC_LIST);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R2.layout.fragment_expert_detail_manager, container, false);
        recyclerView = (CustomRecyclerView) rootView.findViewById(R2.id.recycler_view);
        adapter = new RecyclerAdapter(getContext());
        recyclerView.setAdapter(adapter);
        refreshItems();
        return rootView;
    }

    /**
     * Rebuilds every row from scratch. For example, 4 topics with userType 1 give 3 header rows, a
     * footer, 4 topic rows and an EmptyItem, 9 rows in all. Six topics give 10 rows and no
     * EmptyItem, and userType 2 gives only the 3 header rows.
     */
    private void refreshItems() {
        List<RecyclerItem> items = new ArrayList<>();
        items.add(new ExpertProfileItem(expertDetail));
        items.add(new UserInfoDetailItem(expertDetail));
        items.add(new ExpertDetailItem(expertDetail));
        // expertDetail must be non-null here, and topicList must be non-null too unless userType
        // is 2.
        if (expertDetail.userType != 2) {
            items.add(new FooterItem());
            for (NewTopicBrief topicBrief : topicList) {
                items.add(new NewTopicItem(topicBrief));
            }
            if (topicList.size() < 6) {
                items.add(new EmptyItem());
            }
        }
        adapter.setItems(items);
    }

    @Override
    public void onDataChange() {
        // Re-binds the existing rows. Unlike refreshItems, it does not pick up added or removed
        // topics.
        adapter.notifyDataSetChanged();
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(getContext());
    }

    /**
     * Same effect as onDataChange and notifyDataSetChange: it re-binds the current rows only.
     */
    public void refreshCoverImg() {
        adapter.notifyDataSetChanged();
    }

    public void updateExpertDetail(UserDetail expert) {
        this.expertDetail = expert;
        refreshItems();
    }

    /**
     * Returns the live list, so changes a caller makes show up the next time refreshItems runs.
     */
    public List<NewTopicBrief> getTopicList() {
        return topicList;
    }

    public UserDetail getExpertDetail() {
        return expertDetail;
    }

    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }

    private class InnerHandler extends EventHandler
            implements EventExpertDetailManage, EventExpertApplyCache {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onExpertBriefChange(UserDetail userDetail) {
            // Both the fragment's detail and the cached detail get the three brief fields before
            // the rows are rebuilt.
            overrideBrief(expertDetail, userDetail);
            overrideBrief(ExpertCache.userDetail, userDetail);
            refreshItems();
        }

        @Override
        public void onExpertTopicChange(NewTopicBrief topicBrief) {
            replaceTopic(topicList, topicBrief);
            // The cache gets a copy so the two lists do not hold the same topic object.
            replaceTopic(ExpertCache.topicBriefs, topicBrief.copy());
            refreshItems();
        }

        @Override
        public void onExpertTopicOrderableChange(NewTopicBrief topicBrief) {
            // The topic must already be in topicList, because an index of -1 would make get throw.
            // Only this fragment's list changes here; the cache is untouched and the rows are not
            // rebuilt.
            int index = ExpertCache.indexOfTopic(topicList, topicBrief);          //取到话题在列表中的索引
            topicList.get(index).orderAble = topicBrief.orderAble;                //覆盖式修改话题字段
        }

        @Override
        public void onExpertTopicDelete(final NewTopicBrief topicBrief) {
            // The topic is deleted only on confirm, and cancel just closes the dialog.
            CustomAlertDialog.Builder builder =
                    new CustomAlertDialog.Builder(getActivity());
            builder.setLayout(R2.layout.custom_blue_alert_dialog);
            builder.setTitle("提示");
            builder.setMessage("是否删除本条话题");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeTopic(topicList, topicBrief);
                    removeTopic(ExpertCache.topicBriefs, topicBrief);
                    refreshItems();

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        @Override
        public boolean onCacheTrigger(UserDetail userDetail, List<NewTopicBrief> iTopicBriefs,
                                      List<String> failedImages) {
            // Puts "detail" at the front of the caller's failedImages list, which must therefore
            // be mutable, then rebuilds the rows. It returns false every time.
            failedImages.add(0, "detail");
            refreshItems();
            return false;
        }

        /**
         * Copies only brief, contentList and userCacheStatus. contentList is assigned by
         * reference, so both details share the same list, and nothing happens if either detail is
         * null.
         */
        private void overrideBrief(UserDetail target, UserDetail userDetail) {
            if (target != null && userDetail != null) {
                target.brief = userDetail.brief;
                target.contentList = userDetail.contentList;
                target.userCacheStatus = userDetail.userCacheStatus;
            }
        }

        /**
         * A topic already present, as found by ExpertCache.indexOfTopic, is replaced at its old
         * position so the order is kept. A topic not found is appended at the end.
         */
        private void replaceTopic(List<NewTopicBrief> list, NewTopicBrief topicBrief) {
            if (list != null && topicBrief != null) {
                int index = ExpertCache.indexOfTopic(list, topicBrief);
                if (index == -1) {
                    list.add(topicBrief);
                } else {
                    list.remove(index);
                    list.add(index, topicBrief);
                }
            }
        }

        /**
         * A topic that is not in the list is ignored.
         */
        private void removeTopic(List<NewTopicBrief> list, NewTopicBrief topicBrief) {
            if (list != null && topicBrief != null) {
                int index = ExpertCache.indexOfTopic(list, topicBrief);
                if (index != -1) {
                    list.remove(index);
                }
            }
        }
    }

}
