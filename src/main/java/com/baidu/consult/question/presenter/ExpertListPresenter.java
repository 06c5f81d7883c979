package com.baidu.consult.question.presenter;

import android.support.annotation.NonNull;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.question.item.UserSelectItem;
import com.baidu.consult.question.fragment.SelectExpertListFragment;
import com.baidu.iknow.core.api.QuestionExpertListRequest;
import com.baidu.iknow.core.model.QuestionExpertListV1Data;
import com.baidu.iknow.core.model.QuestionExpertListV1Model;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Pages one section's expert list into SelectExpertListFragment, using the same base/hasMore
 * cursor scheme as the search presenter.
 */
public class ExpertListPresenter {
    private String base;
    private boolean hasMore;
    private SelectExpertListFragment fragment;

    public ExpertListPresenter(SelectExpertListFragment fragment) {
        this.fragment = fragment;
    }

    public void refresh(final String sectionId, final UserBrief currentUser, String questionId) {
        // A refresh restarts from an empty cursor, and hasMore is false until the response
        // arrives.
        base = "";
        hasMore = false;
        QuestionExpertListRequest request = new QuestionExpertListRequest(questionId,
                sectionId, false, base, 20);

        request.toObservable().subscribe(new Action1<NetResult<QuestionExpertListV1Model>>() {
            @Override
            public void call(NetResult<QuestionExpertListV1Model> result) {
                onResult(result);
            }

            public void onResult(NetResult<QuestionExpertListV1Model> result) {
                if (result.isSuccess()) {
                    QuestionExpertListV1Data data = result.data.data;
                    hasMore = data.hasMore;
                    base = data.base;
                    List<UserSelectItem> items = buildItems(data, currentUser, sectionId);
                    // add the currentUser on top
                    if (currentUser != null && ObjectUtils.safeEquals(sectionId, "0")) {
                        items.add(0, new UserSelectItem(currentUser, true));
                    }
                    fragment.refreshExpertItems(items);
                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }

    /**
     * Reuses the base left by the last successful response. Pages loaded here never re-insert the
     * current user.
     */
    public void loadMore(final String sectionId, final UserBrief currentUser, String questionId) {
        QuestionExpertListRequest request = new QuestionExpertListRequest(questionId,
                sectionId, false, base, 20);

        request.toObservable().subscribe(new Action1<NetResult<QuestionExpertListV1Model>>() {
            @Override
            public void call(NetResult<QuestionExpertListV1Model> result) {
                onResult(result);
            }

            public void onResult(NetResult<QuestionExpertListV1Model> result) {
                if (result.isSuccess()) {
                    QuestionExpertListV1Data data = result.data.data;
                    hasMore = data.hasMore;
                    base = data.base;
                    List<UserSelectItem> items = buildItems(data, currentUser, sectionId);
                    fragment.appendAllExpertItems(items);
                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }

    public boolean getHasMore() {
        return hasMore;
    }

    @NonNull
    private List<UserSelectItem> buildItems(QuestionExpertListV1Data data,
                                            UserBrief currentUser, String sectionId) {
        List<UserSelectItem> items = new ArrayList<>();
        // A null currentUser falls back to an empty id.
        String currentUserId = currentUser != null ? currentUser.userId : "";

        for (UserBrief userBrief : data.userList) {
            // Outside section "0" the current user's own entry is kept and listed like any other.
            if (ObjectUtils.safeEquals(userBrief.userId, currentUserId)
                    && ObjectUtils.safeEquals(sectionId, "0")) {
                continue;
            }
            // Entries from the server are always added with the flag false.
            items.add(new UserSelectItem(userBrief, false));
        }

        return items;
    }

}
