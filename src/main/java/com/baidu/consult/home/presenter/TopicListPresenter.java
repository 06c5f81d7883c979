/*
 * Loads pages of topics from TopicListRequest and wraps each one in a NewTopicItem. All items go
 * into one list that is handed to the fragment. loadTopics starts from an empty base and replaces
 * the list on success. loadMoreTopics sends the stored base cursor and adds to the end. Each
 * successful response overwrites base and hasMore. Before any successful load, base is null and is
 * sent as it is, so loadMoreTopics is meant to follow loadTopics.
 */
package com.baidu.consult.home.presenter;

import com.baidu.common.kv.KvCache;
import com.baidu.consult.home.entity.NewTopicItem;
import com.baidu.consult.home.fragment.TopicFragment;
import com.baidu.iknow.core.api.TopicListRequest;
import com.baidu.iknow.core.model.NewTopicIntegrate;
import com.baidu.iknow.core.model.TopicListV2Data;
import com.baidu.iknow.core.model.TopicListV2Model;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TopicListPresenter {
    private TopicFragment fragment;
    private List<NewTopicItem> items;
    private boolean hasMore;
    private String base;

    public TopicListPresenter(TopicFragment fragment) {
        this.fragment = fragment;
        items = new ArrayList<>();
    }

    public void loadTopics(String sectionId, String categoryId, int topicType, int sort) {
        // restart paging from the first page
        String firstPageBase = "";
        // Reads the city id saved under PREF_CITY_ID, falling back to 1 when none is stored. The
        // page size is fixed at 20.
        int cityId = KvCache.getInt("PREF_CITY_ID", 1);
        new TopicListRequest(sectionId, cityId, categoryId, firstPageBase, 20, topicType, sort).prepareParams().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleResult((NetResult) o);
            }

            public void handleResult(NetResult<TopicListV2Model> newResult) {
                if (newResult.isSuccess()) {
                    // The list is cleared only on success, so a failed reload leaves the earlier
                    // items showing.
                    items.clear();
                    applyData(newResult.data.data);
                } else {
                    fragment.onDataError(newResult);
                }

            }
        });
    }

    private void applyData(TopicListV2Data data) {
        // base becomes the cursor the server returned, and the next loadMoreTopics call sends it.
        base = data.base;
        hasMore = data.hasMore;
        for(NewTopicIntegrate i : data.topicList) {
            NewTopicItem item = new NewTopicItem();
            item.topic = i;
            items.add(item);
        }
        // The fragment receives the same list instance each time. After a first page and one more
        // page it holds up to 40 items.
        fragment.refreshSourceDataSet(items);
    }

    public void loadMoreTopics(String sectionId, String categoryId, int topicType, int sort) {
        int cityId = KvCache.getInt("PREF_CITY_ID", 1);
        new TopicListRequest(sectionId, cityId, categoryId, base, 20, topicType, sort).prepareParams().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleResult((NetResult) o);
            }

            public void handleResult(NetResult<TopicListV2Model> newResult) {
                if (newResult.isSuccess()) {
                    applyData(newResult.data.data);
                } else {
                    fragment.onDataError(newResult);
                }

            }
        });
    }

    /**
     * Stays false until a response sets it.
     */
    public boolean hasMore() {
        return hasMore;
    }
}
