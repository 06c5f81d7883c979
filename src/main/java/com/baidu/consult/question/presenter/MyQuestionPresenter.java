/*
 * Pages through the list from MyQuestionListRequest for MyQuestionActivity, 20 items per request.
 * Each brief becomes a QuestionAnswerUserItem that holds its question, answer and expert. All rows
 * are collected in one list owned by this presenter, and the whole list goes to the activity after
 * each load. loadFirstPage clears the list on success and loadMore appends to it. Both save the
 * response's base as the next cursor, along with its hasMore flag.
 */
package com.baidu.consult.question.presenter;

import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.activity.MyQuestionActivity;
import com.baidu.consult.question.item.QuestionAnswerUserItem;
import com.baidu.iknow.core.api.MyQuestionListRequest;
import com.baidu.iknow.core.model.MyQuestionListV1Model;
import com.baidu.iknow.core.model.QuestionInfoBrief;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @desc 我的提问列表Presenter
 */
public class MyQuestionPresenter {
    private MyQuestionActivity activity;
    private String cursor;
    private boolean hasMore;
    /**
     * Holds every page loaded so far. The same instance goes to refreshQuestionItems each time, so
     * the activity always gets the full list and not just the latest page.
     */
    private List<RecyclerItem> items;

    public MyQuestionPresenter(MyQuestionActivity activity) {
        this.activity = activity;
        this.items = new ArrayList<RecyclerItem>();
    }

    public void loadFirstPage() {
        // Only the cursor is reset here. hasMore keeps its previous value until the first page
        // succeeds.
        cursor = "";
        new MyQuestionListRequest(cursor, 20).prepareParams().subscribe(new Action1<NetResult<MyQuestionListV1Model>>() {
            @Override
            public void call(NetResult<MyQuestionListV1Model> result) {
                if (result.isSuccess()) {
                    // Cleared only after a success, so a failed refresh leaves the earlier rows in
                    // the list.
                    items.clear();
                    for (QuestionInfoBrief questionInfoBrief : result.data.data.questionList) {
                        QuestionAnswerUserItem item = new QuestionAnswerUserItem();
                        item.question = questionInfoBrief.questionInfo;
                        item.answer = questionInfoBrief.answerInfo;
                        item.user = questionInfoBrief.expertInfo;
                        items.add(item);
                    }
                    // The view is refreshed before cursor and hasMore are updated. Anything that
                    // calls getHasMore inside refreshQuestionItems on a first page therefore sees
                    // the old value, while loadMore updates both fields first.
                    activity.refreshQuestionItems(items);
                    cursor = result.data.data.base;
                    hasMore = result.data.data.hasMore;
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * Appends the page after the stored cursor. Before any loadFirstPage the cursor is still null
     * and is sent that way.
     */
    public void loadMore() {
        new MyQuestionListRequest(cursor, 20).prepareParams().subscribe(new Action1<NetResult<MyQuestionListV1Model>>() {
            @Override
            public void call(NetResult<MyQuestionListV1Model> result) {
                if (result.isSuccess()) {
                    for (QuestionInfoBrief questionInfoBrief : result.data.data.questionList) {
                        QuestionAnswerUserItem item = new QuestionAnswerUserItem();
                        item.question = questionInfoBrief.questionInfo;
                        item.answer = questionInfoBrief.answerInfo;
                        item.user = questionInfoBrief.expertInfo;
                        // New rows go onto the end of the shared list, so rows from earlier pages
                        // stay in front.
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
