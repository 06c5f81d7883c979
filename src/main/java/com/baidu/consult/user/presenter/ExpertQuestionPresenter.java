/*
 * Fetches an expert's answered questions 20 at a time for ExpertDetailQuestionFragment, following
 * a server cursor. refreshQuestions clears the cursor and requests the first page, and
 * loadQuestions continues from the stored cursor. A successful response goes through
 * parseQuestions, which stores the next cursor and hasMore flag and wraps each question as a
 * QuestionItem2 for onQuestionItemsLoad. Failures go to onDataError.
 */
package com.baidu.consult.user.presenter;

import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.user.item.QuestionItem2;
import com.baidu.consult.user.fragment.ExpertDetailQuestionFragment;
import com.baidu.iknow.core.api.ExpertAnswerListRequest;
import com.baidu.iknow.core.model.ExpertAnswerListV1Data;
import com.baidu.iknow.core.model.ExpertAnswerListV1Model;
import com.baidu.iknow.core.model.QuestionInfoBrief;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ExpertQuestionPresenter {

    /**
     * Cursor returned with the last page; "" asks for the first page.
     */
    private String base;
    private boolean hasMore;

    private ExpertDetailQuestionFragment fragment;

    public ExpertQuestionPresenter(ExpertDetailQuestionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 加载问题列表
     */
    public void loadQuestions(String expertId) {
        // This request takes the expert id first and the cursor second, unlike the article and
        // video requests.
        new ExpertAnswerListRequest(expertId, base, 20)
                .toObservable()
                .subscribe(new Action1<NetResult<ExpertAnswerListV1Model>>() {
                    @Override
                    public void call(NetResult<ExpertAnswerListV1Model> response) {
                        if (response.isSuccess()) {
                            List<RecyclerItem> items =
                                    parseQuestions(response.data.data);
                            fragment.onQuestionItemsLoad(items);
                        } else {
                            fragment.onDataError(response);
                        }
                    }
                });
    }

    public void refreshQuestions(String expertId) {
        // Both fields are reset before sending, so hasMore() is false until a first page has been
        // parsed.
        base = "";
        hasMore = false;
        new ExpertAnswerListRequest(expertId, base, 20)
                .toObservable()
                .subscribe(new Action1<NetResult<ExpertAnswerListV1Model>>() {
                    @Override
                    public void call(NetResult<ExpertAnswerListV1Model> response) {
                        if (response.isSuccess()) {
                            List<RecyclerItem> items =
                                    parseQuestions(response.data.data);
                            fragment.onQuestionItemsLoad(items);
                        } else {
                            fragment.onDataError(response);
                        }
                    }
                });
    }


    /**
     * 将问题列表封装成供 Recycler Adapter 使用的数据格式
     */
    private List<RecyclerItem> parseQuestions(ExpertAnswerListV1Data data) {
        // State is stored before the items are built, so the fragment's next hasMore() check
        // reflects this response.
        base = data.base;
        hasMore = data.hasMore;
        List<RecyclerItem> items = new ArrayList<>();

        for (QuestionInfoBrief item : data.questionList) {
            items.add(new QuestionItem2(item));
        }

        return items;
    }

    /**
     * Checked by the fragment's more-listener before it asks for another page.
     */
    public boolean hasMore() {
        return hasMore;
    }
}
