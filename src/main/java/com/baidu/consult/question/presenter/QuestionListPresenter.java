/*
 * Pages through the list from QuestionListRequest for QuestionListActivity, 20 items per request.
 * Each brief is wrapped in a QuestionInfoPlainItem and collected in one list owned by this
 * presenter. After each successful load the whole list is passed to refreshQuestionItems.
 * loadFirstPage resets cursor and hasMore and clears the list on success. loadMore requests the
 * page after the stored cursor. parseQuestions appends the rows and advances both fields.
 */
package com.baidu.consult.question.presenter;

import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.activity.QuestionListActivity;
import com.baidu.consult.question.item.QuestionInfoPlainItem;
import com.baidu.iknow.core.api.QuestionListRequest;
import com.baidu.iknow.core.model.QuestionInfoBrief;
import com.baidu.iknow.core.model.QuestionListV1Model;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @desc 问答列表Presenter
 */
public class QuestionListPresenter {
    private QuestionListActivity activity;
    private String cursor;
    private boolean hasMore;
    /**
     * Holds every row loaded so far; the same instance is passed to the activity after each load.
     */
    private List<RecyclerItem> items;

    public QuestionListPresenter(QuestionListActivity activity) {
        this.activity = activity;
        this.items = new ArrayList<RecyclerItem>();
    }

    public void loadFirstPage() {
        cursor = "";
        // Resetting the flag means getHasMore returns false until the first page arrives.
        hasMore = false;
        new QuestionListRequest(cursor, 20).prepareParams().subscribe(new Action1<NetResult<QuestionListV1Model>>() {
            @Override
            public void call(NetResult<QuestionListV1Model> result) {
                if (result.isSuccess()) {
                    // Clearing before parseQuestions makes a first page replace the rows, because
                    // parseQuestions only appends.
                    items.clear();
                    parseQuestions(result);
                    activity.refreshQuestionItems(items);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    public void loadMore() {
        // Before any loadFirstPage the cursor is still null and is sent that way.
        new QuestionListRequest(cursor, 20).prepareParams().subscribe(new Action1<NetResult<QuestionListV1Model>>() {
            @Override
            public void call(NetResult<QuestionListV1Model> result) {
                if (result.isSuccess()) {
                    parseQuestions(result);
                    activity.refreshQuestionItems(items);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * Shared by both loads. It appends to items and saves the response's base and hasMore, so
     * cursor and flag are updated before refreshQuestionItems runs.
     */
    private void parseQuestions(NetResult<QuestionListV1Model> result) {
        for (QuestionInfoBrief questionInfoBrief : result.data.data.questionList) {
            QuestionInfoPlainItem item = new QuestionInfoPlainItem();
            item.info = questionInfoBrief;
            items.add(item);
        }
        cursor = result.data.data.base;
        hasMore = result.data.data.hasMore;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
