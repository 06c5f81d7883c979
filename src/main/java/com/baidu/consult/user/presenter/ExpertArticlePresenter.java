/*
 * Fetches an expert's articles 20 at a time for ExpertDetailArticleFragment, using a cursor
 * returned by the server. refreshArticles clears the cursor and requests the first page, and
 * loadArticles requests the page after the stored cursor. Both pass successful responses through
 * parseArticles, which saves the new cursor and hasMore flag and wraps each article as a
 * PersonalPieceItem. The items go to onArticleItemsLoad, and failures go to onDataError.
 */
package com.baidu.consult.user.presenter;

import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.user.item.PersonalPieceItem;
import com.baidu.consult.user.fragment.ExpertDetailArticleFragment;
import com.baidu.iknow.core.api.ExpertArticleListRequest;
import com.baidu.iknow.core.model.ExpertArticleListV1Data;
import com.baidu.iknow.core.model.ExpertArticleListV1Model;
import com.baidu.iknow.core.model.PersonalPieceIntegrate;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ExpertArticlePresenter {

    /**
     * Paging cursor returned by the last response; "" requests the first page.
     */
    private String base;
    private boolean hasMore;

    private ExpertDetailArticleFragment fragment;

    public ExpertArticlePresenter(ExpertDetailArticleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 加载文章列表
     */
    public void loadArticles(String expertId) {
        // Sends the current cursor, so at least one response must have been parsed for this to
        // fetch a following page rather than repeat the first one.
        new ExpertArticleListRequest(base, 20, expertId)
                .toObservable()
                .subscribe(new Action1<NetResult<ExpertArticleListV1Model>>() {
                    @Override
                    public void call(NetResult<ExpertArticleListV1Model> response) {
                        if (response.isSuccess()) {
                            List<RecyclerItem> items =
                                    parseArticles(response.data.data);
                            fragment.onArticleItemsLoad(items);
                        } else {
                            fragment.onDataError(response);
                        }
                    }
                });
    }

    /**
     * 刷新文章列表
     */
    public void refreshArticles(String expertId) {
        // Clearing both fields first means hasMore() reports false until the first page has been
        // parsed.
        base = "";
        hasMore = false;
        new ExpertArticleListRequest(base, 20, expertId)
                .toObservable()
                .subscribe(new Action1<NetResult<ExpertArticleListV1Model>>() {
                    @Override
                    public void call(NetResult<ExpertArticleListV1Model> response) {
                        if (response.isSuccess()) {
                            List<RecyclerItem> items =
                                    parseArticles(response.data.data);
                            fragment.onArticleItemsLoad(items);
                        } else {
                            fragment.onDataError(response);
                        }
                    }
                });
    }

    /**
     * 将文章列表封装成供 Recycler Adapter 使用的数据格式
     */
    private List<RecyclerItem> parseArticles(ExpertArticleListV1Data data) {
        // Cursor and flag are updated before the items are built, so the fragment's next hasMore()
        // check already sees this page's state.
        base = data.base;
        hasMore = data.hasMore;
        List<RecyclerItem> items = new ArrayList<>();

        for (PersonalPieceIntegrate item : data.articleList) {
            items.add(new PersonalPieceItem(item));
        }

        return items;
    }

    /**
     * Read by the fragment's more-listener to decide whether to request another page.
     */
    public boolean hasMore() {
        return hasMore;
    }
}
