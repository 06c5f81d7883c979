package com.baidu.consult.question.presenter;

import android.support.annotation.NonNull;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.question.activity.SearchExpertActivity;
import com.baidu.consult.question.item.UserSelectItem;
import com.baidu.iknow.core.api.QuestionExpertSearchRequest;
import com.baidu.iknow.core.model.QuestionExpertSearchV1Data;
import com.baidu.iknow.core.model.QuestionExpertSearchV1Model;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Loads expert search results a page at a time into SearchExpertActivity. base is the paging
 * cursor the server returns and hasMore tells whether another page exists.
 */
public class ExpertSearchPresenter {

    private SearchExpertActivity activity;
    private String base;
    private boolean hasMore;

    public ExpertSearchPresenter(SearchExpertActivity activity) {
        this.activity = activity;
    }

    public void search(final String query, final String currentUserId, String questionId) {
        // A new query restarts paging from an empty cursor. hasMore stays false until the first
        // response arrives.
        base = "";
        hasMore = false;

        QuestionExpertSearchRequest request = new QuestionExpertSearchRequest(questionId, base, query, 20);

        request.toObservable().subscribe(new Action1<NetResult<QuestionExpertSearchV1Model>>() {
            @Override
            public void call(NetResult<QuestionExpertSearchV1Model> result) {
                onResult(result);
            }

            public void onResult(NetResult<QuestionExpertSearchV1Model> result) {
                if (result.isSuccess()) {
                    QuestionExpertSearchV1Data data = result.data.data;
                    // A failed response leaves hasMore and base untouched, so a later loadMore
                    // asks for the same page again.
                    hasMore = data.hasMore;
                    base = data.base;
                    List<UserSelectItem> items = buildItems(data, currentUserId);

                    activity.refreshExpertItems(items);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * Continues from the base saved by the last successful search or loadMore, 20 entries per
     * request.
     */
    public void loadMore(final String query, final String currentUserId, String questionId) {
        QuestionExpertSearchRequest request = new QuestionExpertSearchRequest(questionId, base, query, 20);

        request.toObservable().subscribe(new Action1<NetResult<QuestionExpertSearchV1Model>>() {
            @Override
            public void call(NetResult<QuestionExpertSearchV1Model> result) {
                onResult(result);
            }

            public void onResult(NetResult<QuestionExpertSearchV1Model> result) {
                if (result.isSuccess()) {
                    QuestionExpertSearchV1Data data = result.data.data;
                    hasMore = data.hasMore;
                    base = data.base;
                    List<UserSelectItem> items = buildItems(data, currentUserId);

                    // Appends this page instead of replacing the list, unlike search.
                    activity.appendAllExpertItems(items);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    public boolean getHasMore() {
        return hasMore;
    }

    @NonNull
    private List<UserSelectItem> buildItems(QuestionExpertSearchV1Data data, String currentUserId) {
        List<UserSelectItem> items = new ArrayList<>();

        for (UserBrief userBrief : data.userList) {
            // The flag is true only for the entry whose userId equals currentUserId.
            items.add(new UserSelectItem(userBrief, ObjectUtils.safeEquals(userBrief.userId, currentUserId)));
        }

        return items;
    }
}
