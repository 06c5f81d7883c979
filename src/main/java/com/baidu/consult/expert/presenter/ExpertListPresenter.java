/*
 * Fetches paged user lists, either experts for a question and section or hot repliers, and
 * delivers them as UserBriefItem rows to an ExpertListCallback. The refresh methods reset cursor
 * and hasMore and then call the matching request method, which sends the current cursor with a
 * page size of 20. On success hasMore is stored, and the callback is told whether this was the
 * first page, meaning the cursor is still empty. Only after that is the cursor advanced to the
 * response's base. Both loaders share one cursor and one items list, so mixing expert and hot
 * replier calls on one presenter continues from whichever ran last.
 */
package com.baidu.consult.expert.presenter;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.core.subscription.ErrorReportingSubscriber;
import com.baidu.consult.expert.adapter.model.UserBriefItem;
import com.baidu.iknow.core.api.QuestionExpertListRequest;
import com.baidu.iknow.core.api.QuestionHotReplierListRequest;
import com.baidu.iknow.core.model.QuestionExpertListV1Data;
import com.baidu.iknow.core.model.QuestionExpertListV1Model;
import com.baidu.iknow.core.model.QuestionHotReplierListV1Data;
import com.baidu.iknow.core.model.QuestionHotReplierListV1Model;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.support.HashUtils;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for loading experts.
 */
public class ExpertListPresenter {
    /**
     * May be null; every use of it below is guarded.
     */
    ExpertListCallback callback;

    /**
     * Created on first use and then reused: each page clears and refills it, so the callback
     * always receives this same instance holding only the latest page.
     */
    List<UserBriefItem> items = null;

    private boolean hasMore;

    private String cursor;

    public ExpertListPresenter(ExpertListCallback callback) {
        this.callback = callback;
    }

    /**
     * Refresh expert list.
     *
     * @param questionId question id
     * @param sectionId section id
     */
    public void refreshExperts(String questionId, String sectionId) {
        cursor = "";
        hasMore = false;
        // The order matters: the cursor must be empty before requestExperts reads it, so that the
        // callback gets isRefresh as true.
        requestExperts(questionId, sectionId);
    }

    /**
     * Request for the next page experts.
     *
     * @param questionId question id
     * @param sectionId section id
     */
    public void requestExperts(final String questionId, final String sectionId) {
        // Arguments are the section id, the question id, a flag set to true, the current cursor
        // and a page size of 20.
        new QuestionExpertListRequest(sectionId, questionId, true,
                cursor, 20)
                .prepareParams()
                .subscribe(new ErrorReportingSubscriber<NetResult<QuestionExpertListV1Model>>() {

                    @Override
                    public void onNext(NetResult<QuestionExpertListV1Model> result) {
                        onExpertsLoaded(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    public void onExpertsLoaded(NetResult<QuestionExpertListV1Model> result) {
                        // Calls the base subscriber's onNext before handling the result.
                        super.onNext(result);

                        if (result.isSuccess()) {
                            QuestionExpertListV1Data data = result.data.data;
                            hasMore = data.hasMore;
                            // toExpertItems clears and refills the shared list, so a list the
                            // callback kept from an earlier page changes as well.
                            List<UserBriefItem> items = toExpertItems(data, questionId);
                            if (callback != null) {
                                // isRefresh is computed before the cursor moves: it is true right
                                // after refreshExperts, and false once a page has set a non-empty
                                // base.
                                callback.onLoadSuccess(items, HashUtils.isEmpty(cursor));
                            }
                            cursor = data.base;
                        } else {
                            if (callback != null) {
                                // A failed result is passed to the callback as an exception with
                                // no message; cursor and hasMore keep their previous values.
                                callback.onError(new NullPointerException(""));
                            }
                        }
                    }
                });
    }

    /**
     * Refresh the hot repliers.
     */
    public void refreshHotRepliers() {
        cursor = "";
        hasMore = false;
        // Uses the same reset-then-request order as refreshExperts.
        requestHotRepliers();
    }

    /**
     * Request for the next page hot repliers.
     */
    public void requestHotRepliers() {
        new QuestionHotReplierListRequest(cursor, 20)
                .prepareParams()
                .subscribe(new ErrorReportingSubscriber<NetResult<QuestionHotReplierListV1Model>>() {

                    @Override
                    public void onNext(NetResult<QuestionHotReplierListV1Model> result) {
                        onHotRepliersLoaded(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    public void onHotRepliersLoaded(NetResult<QuestionHotReplierListV1Model> result) {
                        // Follows the same flow as the expert loader, but with no question check.
                        super.onNext(result);

                        if (result.isSuccess()) {
                            QuestionHotReplierListV1Data data = result.data.data;
                            hasMore = data.hasMore;
                            List<UserBriefItem> items = toHotReplierItems(data);
                            if (callback != null) {
                                callback.onLoadSuccess(items, HashUtils.isEmpty(cursor));
                            }
                            cursor = data.base;
                        } else {
                            if (callback != null) {
                                callback.onError(new NullPointerException(""));
                            }
                        }
                    }
                });
    }

    /**
     * Converts every user on the page, keeping the server's order.
     */
    private List<UserBriefItem> toHotReplierItems(QuestionHotReplierListV1Data data) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        for (UserBrief item : data.userList) {
            items.add(new UserBriefItem(item));
        }

        return items;
    }

    private List<UserBriefItem> toExpertItems(QuestionExpertListV1Data data, String questionId) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        for (UserBrief item : data.userList) {
            // The test is on questionId, not on the user. When questionId is "0", every user is
            // skipped and an empty list is returned; otherwise all users are kept. For example, 5
            // users give 0 items for "0" and 5 items for "123".
            if (ObjectUtils.safeEquals(questionId, "0")) {
                continue;
            }
            items.add(new UserBriefItem(item));
        }

        return items;
    }

    /**
     * Holds the value from the last successful page of either list, and is false after a refresh
     * until a response arrives.
     */
    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * Callback for expert presenter.
     */
    public interface ExpertListCallback {
        /**
         * isRefresh is true when the page was requested with an empty cursor.
         */
        void onLoadSuccess(List<UserBriefItem> roles, boolean isRefresh);

        void onError(Exception e);
    }
}
