/*
 * Pages through the list from MyViewListRequest for MyViewedQuestionActivity, 20 items per
 * request. Each brief becomes a QuestionAnswerBriefItem that holds its question, answer and
 * expert. The presenter keeps every loaded row in one list and passes that whole list to
 * refreshQuestionItems after each successful load. loadFirstPage resets the cursor and clears the
 * list on success, and loadMore appends the page that follows the stored cursor. Both save the
 * next cursor and the has-more flag before refreshing the view.
 */
package com.baidu.consult.question.presenter;

import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.activity.MyViewedQuestionActivity;
import com.baidu.consult.question.item.QuestionAnswerBriefItem;
import com.baidu.iknow.core.api.MyViewListRequest;
import com.baidu.iknow.core.model.MyViewListV1Model;
import com.baidu.iknow.core.model.QuestionInfoBrief;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @desc 我查看过的问题
 */
public class MyViewedQuestionPresenter {
    private MyViewedQuestionActivity activity;
    private String cursor;
    private boolean hasMore;
    /**
     * Holds every page loaded so far; the same instance is handed to the activity on each refresh.
     */
    private List<RecyclerItem> items;

    public MyViewedQuestionPresenter(MyViewedQuestionActivity activity) {
        this.activity = activity;
        this.items = new ArrayList<RecyclerItem>();
    }

    public void loadFirstPage() {
        // Only the cursor is reset. hasMore keeps its last value until this request succeeds.
        cursor = "";
        new MyViewListRequest(cursor, 20).prepareParams().subscribe(new Action1<NetResult<MyViewListV1Model>>() {
            @Override
            public void call(NetResult<MyViewListV1Model> result) {
                if (result.isSuccess()) {
                    // Cleared only on success, so a failed first-page load leaves the old rows in
                    // place.
                    items.clear();
                    for (QuestionInfoBrief questionInfoBrief : result.data.data.questionList) {
                        QuestionAnswerBriefItem item = new QuestionAnswerBriefItem();
                        item.question = questionInfoBrief.questionInfo;
                        item.answer = questionInfoBrief.answerInfo;
                        item.user = questionInfoBrief.expertInfo;
                        items.add(item);
                    }
                    // Cursor and flag are saved before refreshQuestionItems, so getHasMore already
                    // reflects this page during the refresh.
                    cursor = result.data.data.base;
                    hasMore = result.data.data.hasMore;
                    activity.refreshQuestionItems(items);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * Uses the cursor saved by the last successful page. Before any loadFirstPage it is null.
     */
    public void loadMore() {
        new MyViewListRequest(cursor, 20).prepareParams().subscribe(new Action1<NetResult<MyViewListV1Model>>() {
            @Override
            public void call(NetResult<MyViewListV1Model> result) {
                if (result.isSuccess()) {
                    for (QuestionInfoBrief questionInfoBrief : result.data.data.questionList) {
                        QuestionAnswerBriefItem item = new QuestionAnswerBriefItem();
                        item.question = questionInfoBrief.questionInfo;
                        item.answer = questionInfoBrief.answerInfo;
                        item.user = questionInfoBrief.expertInfo;
                        // Appended to the end of the shared list, so rows from earlier pages keep
                        // their positions.
                        items.add(item);
                    }
                    cursor = result.data.data.base;
                    hasMore = result.data.data.hasMore;
                    activity.refreshQuestionItems(items);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
