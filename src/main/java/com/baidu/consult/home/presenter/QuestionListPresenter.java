/*
 * Loads the question-and-answer list for an id, a type and a sort order, wrapping each
 * QuestionIntegrate in a QuestionItem2. loadQuestions resets the cursor and clears the items
 * before binding the first page. loadMoreQuestions requests from the stored cursor and appends.
 * Either way the fragment receives the whole accumulated list.
 */
package com.baidu.consult.home.presenter;

import com.baidu.consult.home.entity.QuestionItem2;
import com.baidu.consult.home.fragment.QuestionAndAnswerFragment;
import com.baidu.iknow.core.api.QAListRequest;
import com.baidu.iknow.core.model.QAListV1Model;
import com.baidu.iknow.core.model.QuestionIntegrate;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 精彩问答列表
 */
public class QuestionListPresenter {

    private QuestionAndAnswerFragment fragment;
    /**
     * Grows with each page and is cleared only by a successful first-page load.
     */
    private List<QuestionItem2> items;
    private String cursor;
    private boolean hasMore;


    public QuestionListPresenter(QuestionAndAnswerFragment fragment) {
        this.fragment = fragment;
        items = new ArrayList<>();

    }

    /**
     * 加载问答列表首页
     *
     * @param mId     ID
     * @param mType   类型
     * @param mSortBy 排序
     */
    public void loadQuestions(String mId, String mType, int mSortBy) {
        // Reset before sending, so hasMore reads false while a first-page request is pending.
        cursor = "";
        hasMore = false;
        QAListRequest request = new QAListRequest(mId, mType, cursor, 20, mSortBy);
        request.prepareParams().subscribe(new Action1<NetResult<QAListV1Model>>() {
            @Override
            public void call(NetResult<QAListV1Model> result) {
                if (result.isSuccess()) {
                    // Cleared only on success, so a failed reload leaves the earlier list in
                    // place.
                    items.clear();
                    bindQuestions(result);
                    fragment.refreshSourceDataSet(items);
                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }

    /**
     * 绑定数据
     */
    private void bindQuestions(NetResult<QAListV1Model> result) {
        for (QuestionIntegrate questionIntegrate : result.data.data.questionList) {
            QuestionItem2 item = new QuestionItem2();
            item.question = questionIntegrate;
            items.add(item);
        }
        // Saved after the items are added; the next loadMoreQuestions sends this cursor.
        cursor = result.data.data.base;
        hasMore = result.data.data.hasMore;
    }


    /**
     * 分页加载QA列表
     *
     * @param mId     ID
     * @param mType   类型
     * @param mSortBy 排序
     */
    public void loadMoreQuestions(String mId, String mType, int mSortBy) {
        // The id, type and sort order are not stored, so callers must pass the same values they
        // gave loadQuestions.
        QAListRequest request = new QAListRequest(mId, mType, cursor, 20, mSortBy);
        request.prepareParams().subscribe(new Action1<NetResult<QAListV1Model>>() {
            @Override
            public void call(NetResult<QAListV1Model> result) {
                if (result.isSuccess()) {
                    bindQuestions(result);
                    // The same list instance is passed each time, now holding every page loaded so
                    // far.
                    fragment.refreshSourceDataSet(items);
                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }

    /**
     * 是否还有更多分页数据
     */
    public boolean hasMore() {
        return hasMore;
    }


}
