/*
 * Loads feed pages for a FeedFragment, ten entries per request, bound to the fragment's activity.
 * refresh starts from an empty cursor and replaces the list; loadMore continues from the stored
 * cursor and appends. Both store the server's next cursor and hasMore flag on success, so loadMore
 * depends on an earlier successful response. buildItems turns each entry into the row item
 * matching its numeric feed type.
 */
package com.baidu.consult.feed.list;

import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.feed.FeedFragment;
import com.baidu.consult.feed.item.FeedArticleItem;
import com.baidu.consult.feed.item.FeedLiveItem;
import com.baidu.consult.feed.item.FeedQuestionItem;
import com.baidu.consult.feed.item.FeedTopicItem;
import com.baidu.consult.feed.item.FeedVideoItem;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.api.FeedListRequest;
import com.baidu.iknow.core.model.FeedInfo;
import com.baidu.iknow.core.model.FeedListV1Data;
import com.baidu.iknow.core.model.FeedListV1Model;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Feed流加载器
 */
public class FeedListLoader {

    /**
     * Paging cursor from the server. refresh asks with an empty one, and each successful response
     * replaces it.
     */
    private String nextBase;
    /**
     * Last hasMore value from the server; false until the first successful response.
     */
    private boolean hasMore;
    /**
     * The fragment supplies the activity that requests bind to, and it receives built rows and
     * errors.
     */
    private FeedFragment fragment;

    public FeedListLoader(FeedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 刷新Feed列表
     */
    public void refresh() {
        // An empty cursor asks the server for the first page.
        String refreshBase = "";
        new FeedListRequest(refreshBase, 10)
                .bindToActivity((KsBaseActivity) fragment.getActivity())
                .subscribe(new Action1<NetResult<FeedListV1Model>>() {
                    @Override
                    public void call(NetResult<FeedListV1Model> result) {

                        if (result.isSuccess()) {
                            FeedListV1Data data = result.data.data;
                            // The cursor and flag are only updated on success, so a failed request
                            // leaves the previous paging position usable.
                            nextBase = data.base;
                            hasMore = data.hasMore;

                            // refreshItems replaces the whole list, unlike appendItems in
                            // loadMore.
                            fragment.refreshItems(buildItems(data));
                        } else {
                            fragment.onDataError(result);
                        }
                    }
                });
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Requests the page after the last stored cursor; calling this before any successful
        // refresh sends the initial null cursor.
        new FeedListRequest(nextBase, 10)
                .bindToActivity((KsBaseActivity) fragment.getActivity())
                .subscribe(new Action1<NetResult<FeedListV1Model>>() {
                    @Override
                    public void call(NetResult<FeedListV1Model> result) {

                        if (result.isSuccess()) {

                            FeedListV1Data data = result.data.data;

                            nextBase = data.base;
                            hasMore = data.hasMore;
                            // New rows are appended after the ones already shown.
                            fragment.appendItems(buildItems(data));
                        } else {
                            fragment.onDataError(result);
                        }
                    }
                });
    }

    /**
     * A null feedList yields an empty list instead of failing, so the fragment still gets a
     * result.
     */
    private List<RecyclerItem> buildItems(FeedListV1Data data) {
        List<RecyclerItem> items = new ArrayList<>();

        if (data.feedList != null) {
            for (FeedInfo info : data.feedList) {
                // Types 1 to 5 map to question, topic, article, video and live rows. Any other
                // type is skipped, so a page can produce fewer rows than entries.
                switch (info.feedType) {
                    case 1:
                        items.add(new FeedQuestionItem(info.question));
                        break;
                    case 2:
                        items.add(new FeedTopicItem(info.topic));
                        break;
                    case 3:
                        items.add(new FeedArticleItem(info.article));
                        break;
                    case 4:
                        items.add(new FeedVideoItem(info.video));
                        break;
                    case 5:
                        items.add(new FeedLiveItem(info.live));
                        break;
                    default:
                        break;
                }
            }
        }

        return items;
    }

    /**
     * Callers check this before loadMore to know whether the server reported further pages.
     */
    public boolean hasMore() {
        return hasMore;
    }
}
