/*
 * Loads up to six of the user's topics into NewTopicFlagItem rows for an ExpertTopicActivity,
 * without paging. When fewer than six topics arrive, a FlagItem row is added at the end, and the
 * activity is also given an index worked out from the list size.
 */
package com.baidu.consult.expert.presenter;

import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.adapter.model.FlagItem;
import com.baidu.consult.expert.adapter.model.NewTopicFlagItem;
import com.baidu.consult.expert.activity.ExpertTopicActivity;
import com.baidu.iknow.core.api.MyTopicListRequest;
import com.baidu.iknow.core.model.MyTopicListV1Model;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TopicListPresenter {

    private ExpertTopicActivity activity;

    private List<RecyclerItem> items;

    public TopicListPresenter(ExpertTopicActivity activity) {
        this.activity = activity;
        items = new ArrayList<RecyclerItem>();
    }

    public void refresh() {
        // Always asks for the first page, with an empty cursor and a limit of 6 that matches the
        // size check below.
        new MyTopicListRequest("", 6).prepareParams().subscribe(
                new Action1<NetResult<MyTopicListV1Model>>() {

                    @Override
                    public void call(NetResult<MyTopicListV1Model> result) {
                        onTopicsLoaded(result);
                    }

                    public void onTopicsLoaded(NetResult<MyTopicListV1Model> result) {
                        if (result.isSuccess()) {
                            items.clear();
                            NewTopicFlagItem item;
                            for (NewTopicBrief topicBrief : result.data.data.topicList) {
                                item = new NewTopicFlagItem();
                                item.topic = topicBrief;
                                // Every topic row starts with its flag set to false.
                                item.flag = false;
                                items.add(item);
                            }
                            // For example, 4 topics give 4 rows plus a FlagItem, so 5 rows and
                            // index 4, which is the FlagItem's position. 6 topics add no FlagItem
                            // and give index 6, one past the last row.
                            if (items.size() < 6) {
                                FlagItem flagItem = new FlagItem(false);
                                items.add(flagItem);
                                activity.onDataRefresh(items, items.size() - 1);
                            } else {
                                activity.onDataRefresh(items, items.size());
                            }

                        } else {
                            // A failure leaves the previous items unchanged.
                            activity.onDataError(result);
                        }
                    }
                });
    }
}
