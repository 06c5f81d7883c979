/*
 * Loads a user's comments page by page and wraps each CommentIntegrate in a CommentData item for
 * the evaluate-detail fragment. A cursor and a hasMore flag persist between calls. A refresh
 * resets them, each successful response advances them, and later calls without refresh continue
 * from the stored cursor until the server reports no more pages.
 */
package com.baidu.consult.home.presenter;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.home.entity.CommentData;
import com.baidu.consult.home.fragment.EvaluateDetailFragment;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.UserCommentListRequest;
import com.baidu.iknow.core.model.CommentIntegrate;
import com.baidu.iknow.core.model.UserCommentListV1Data;
import com.baidu.iknow.core.model.UserCommentListV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

public class EvaluateDetailPresenter {

    private EvaluateDetailFragment fragment;
    /**
     * Reused for every page; bindComments clears it first, so each delivery holds only the latest
     * page, not the pages before it.
     */
    private ArrayList<Item> items = new ArrayList<>(10);
    public boolean hasMore = true;
    private String cursor = "";
    private int pageSize = 10;

    public EvaluateDetailPresenter(EvaluateDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void loadComments(String uid, boolean refresh) {
        // When offline, the error is reported and cursor and hasMore keep their previous values.
        if (!NetworkUtils2.isNetworkConnected()) {
            fragment.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }

        // An empty cursor requests the first page; hasMore is reopened so the check below lets the
        // request through.
        if (refresh) {
            cursor = "";
            hasMore = true;
        }

        // Once the last page has arrived, calls without refresh return with no request and no
        // callback.
        if (!hasMore) {
            return;
        }

        UserCommentListRequest request = new UserCommentListRequest(uid, cursor, pageSize);

        request.sendWithCallback(new NetResult.Callback<UserCommentListV1Model>() {
            @Override
            public void onComplete(NetResult<UserCommentListV1Model> result) {
                if (result.isSuccess()) {
                    UserCommentListV1Data data = result.data.data;
                    bindComments(data);
                    // Cursor and hasMore are updated after binding, so they describe the next page
                    // to request.
                    cursor = data.base;
                    hasMore = data.hasMore;

                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }


    private void bindComments(UserCommentListV1Data data) {
        items.clear();
        List<CommentIntegrate> dataList = data.commentList;
        if (dataList.size() > 0) {
            for (CommentIntegrate comment : dataList) {
                CommentData commentData = new CommentData();
                commentData.comment = comment;
                items.add(commentData);
            }
        }

        if (fragment != null) {
            fragment.onDataReceived(items);
        }
    }
}
