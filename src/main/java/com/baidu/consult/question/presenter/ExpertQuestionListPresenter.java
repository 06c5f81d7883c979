/*
 * Loads the answered questions of one expert for ExpertQuestionListActivity in pages of 20. A
 * server cursor and a has-more flag are kept between calls. loadFirstPage resets both and replaces
 * the list, while loadMore sends the stored cursor and appends. parseQuestions wraps each brief in
 * a QuestionInfoItem and saves the next cursor and flag from every successful page.
 */
package com.baidu.consult.question.presenter;

import com.baidu.consult.question.activity.ExpertQuestionListActivity;
import com.baidu.consult.question.item.QuestionInfoItem;
import com.baidu.iknow.core.api.ExpertAnswerListRequest;
import com.baidu.iknow.core.model.ExpertAnswerListV1Data;
import com.baidu.iknow.core.model.ExpertAnswerListV1Model;
import com.baidu.iknow.core.model.QuestionInfoBrief;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ExpertQuestionListPresenter {
    private ExpertQuestionListActivity activity;
    /**
     * Starts as null, is set to empty by loadFirstPage, and after that holds the base value of the
     * last parsed page.
     */
    private String cursor;
    private boolean hasMore;

    public ExpertQuestionListPresenter(ExpertQuestionListActivity activity) {
        this.activity = activity;
    }

    public void loadFirstPage(String expertId) {
        cursor = "";
        // Both fields are reset before the request, so getHasMore returns false until the first
        // page arrives.
        hasMore = false;
        new ExpertAnswerListRequest(expertId, cursor, 20).prepareParams().subscribe(new Action1<NetResult<ExpertAnswerListV1Model>>() {
            @Override
            public void call(NetResult<ExpertAnswerListV1Model> result) {
                if (result.isSuccess()) {
                    List<QuestionInfoItem> items = parseQuestions(result);
                    activity.refreshQuestionItems(items);
                    if (!items.isEmpty()) {
                        // The expert header comes from the first item's expertInfo, so an empty
                        // first page leaves the header as it was.
                        activity.onExpertUpdate(items.get(0).info.expertInfo);
                    }
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * Sends the cursor saved by the last parsed page. hasMore is not checked here; it is only
     * exposed through getHasMore.
     */
    public void loadMore(String expertId) {
        new ExpertAnswerListRequest(expertId, cursor, 20).prepareParams().subscribe(new Action1<NetResult<ExpertAnswerListV1Model>>() {
            @Override
            public void call(NetResult<ExpertAnswerListV1Model> result) {
                if (result.isSuccess()) {
                    List<QuestionInfoItem> items = parseQuestions(result);
                    activity.appendQuestionItems(items);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * Returns only the new page's items, since the activity keeps the list. A failed page never
     * reaches this method, so cursor and hasMore keep their old values.
     */
    private List<QuestionInfoItem> parseQuestions(NetResult<ExpertAnswerListV1Model> result) {
        List<QuestionInfoItem> items = new ArrayList<QuestionInfoItem>();
        ExpertAnswerListV1Data data = result.data.data;
        for (QuestionInfoBrief brief : data.questionList) {
            QuestionInfoItem item = new QuestionInfoItem();
            item.info = brief;
            items.add(item);
        }
        cursor = data.base;
        hasMore = data.hasMore;
        return items;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
