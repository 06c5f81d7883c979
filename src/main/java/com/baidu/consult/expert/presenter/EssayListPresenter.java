/*
 * Pages the current user's articles into PersonalPieceItem rows for an ExpertEssayActivity, and
 * deletes single articles. refresh starts from an empty cursor and replaces the items list;
 * loadMore continues from the cursor stored by the last success and appends to it. Both hand the
 * whole list to activity.onDataRefresh. A failure in any request goes to activity.onDataError
 * without changing the list or the cursor.
 */
package com.baidu.consult.expert.presenter;

import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.adapter.model.PersonalPieceItem;
import com.baidu.consult.expert.activity.ExpertEssayActivity;
import com.baidu.iknow.core.api.DelArticleRequest;
import com.baidu.iknow.core.api.MyArticleListRequest;
import com.baidu.iknow.core.model.DelArticleV1Model;
import com.baidu.iknow.core.model.MyArticleListV1Model;
import com.baidu.iknow.core.model.PersonalPieceIntegrate;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class EssayListPresenter {

    private ExpertEssayActivity activity;

    private List<RecyclerItem> items;

    private boolean hasMore;

    /**
     * Next-page token from the last successful response; refresh resets it to empty to request the
     * first page.
     */
    private String cursor;

    public EssayListPresenter(ExpertEssayActivity activity) {
        this.activity = activity;
        items = new ArrayList<RecyclerItem>();
    }

    public void refresh() {
        // Reset before the request, so a refresh never continues from an old paging position.
        cursor = "";
        hasMore = false;

        new MyArticleListRequest(cursor, 10).prepareParams().subscribe(
                new Action1<NetResult<MyArticleListV1Model>>() {

                    @Override
                    public void call(NetResult<MyArticleListV1Model> result) {
                        onArticlesRefreshed(result);
                    }

                    public void onArticlesRefreshed(NetResult<MyArticleListV1Model> result) {
                        if (result.isSuccess()) {
                            // Cleared only on success, so a failed refresh keeps the current rows.
                            items.clear();
                            PersonalPieceItem item;
                            for (PersonalPieceIntegrate personalPieceIntegrate : result.data.data.articleList) {
                                item = new PersonalPieceItem(personalPieceIntegrate);
                                items.add(item);
                            }
                            activity.onDataRefresh(items);

                            // Stored after the activity has been updated; loadMore reads it to
                            // fetch the following page of 10.
                            cursor = result.data.data.base;
                            hasMore = result.data.data.hasMore;
                        } else {
                            activity.onDataError(result);
                        }
                    }
                });
    }

    public void loadMore() {
        // Relies on the cursor from an earlier successful refresh or loadMore, and uses the same
        // page size of 10 as refresh.
        new MyArticleListRequest(cursor, 10).prepareParams().subscribe(
                new Action1<NetResult<MyArticleListV1Model>>() {

                    @Override
                    public void call(NetResult<MyArticleListV1Model> result) {
                        onArticlesLoadedMore(result);
                    }

                    public void onArticlesLoadedMore(NetResult<MyArticleListV1Model> result) {
                        if (result.isSuccess()) {
                            PersonalPieceItem item;
                            // Appended without clearing, and the activity then gets the full
                            // accumulated list, not only this page.
                            for (PersonalPieceIntegrate personalPieceIntegrate : result.data.data.articleList) {
                                item = new PersonalPieceItem(personalPieceIntegrate);
                                items.add(item);
                            }
                            activity.onDataRefresh(items);

                            cursor = result.data.data.base;
                            hasMore = result.data.data.hasMore;
                        } else {
                            activity.onDataError(result);
                        }
                    }
                });
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * Both parameters are final because the anonymous callback reads them after the request
     * completes.
     */
    public void deleteArticle(final String articleId, final int position) {
        new DelArticleRequest(articleId).prepareParams().subscribe(new Action1<NetResult<DelArticleV1Model>>() {

            @Override
            public void call(NetResult<DelArticleV1Model> result) {
                onArticleDeleted(result);
            }

            public void onArticleDeleted(NetResult<DelArticleV1Model> result) {
                if (result.isSuccess()) {

                    // The presenter's own items list is not changed here; only the position is
                    // passed to the activity.
                    activity.onDelete(position);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }
}
