package com.baidu.consult.question.presenter;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.util2.TimeUtils;
import com.baidu.consult.question.fragment.MyAnswerListFragment;
import com.baidu.consult.question.item.QuestionAnswerUserItem;
import com.baidu.iknow.core.api.MyAnswerListRequest;
import com.baidu.iknow.core.model.MyAnswerListV1Data;
import com.baidu.iknow.core.model.MyAnswerListV1Model;
import com.baidu.iknow.core.model.QuestionInfoBrief;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Pages through the expert's questions of one answer type (1 awaiting an answer, 2 answered), 20
 * per request, and keeps the rows the fragment shows.
 */
public class AnswerListPresenter {
    private final MyAnswerListFragment fragment;
    private final int answerType;
    private final List<RecyclerItem> items = new ArrayList<>();
    private String cursor = "";
    private boolean hasMore;

    public AnswerListPresenter(MyAnswerListFragment fragment, int answerType) {
        this.fragment = fragment;
        this.answerType = answerType;
    }

    public void refresh() {
        cursor = "";
        hasMore = false;
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    private void load(final boolean first) {
        new MyAnswerListRequest(answerType, cursor, 20).prepareParams().subscribe(new Action1<NetResult<MyAnswerListV1Model>>() {
            @Override
            public void call(NetResult<MyAnswerListV1Model> result) {
                if (!result.isSuccess()) {
                    fragment.onDataError(result);
                    return;
                }
                MyAnswerListV1Data data = result.data.data;
                if (first) {
                    items.clear();
                }
                // The countdown of an awaiting question runs from the moment the page arrived.
                long timestamp = TimeUtils.getElapsedRealtimeSeconds();
                for (QuestionInfoBrief brief : data.questionList) {
                    QuestionAnswerUserItem item = new QuestionAnswerUserItem();
                    item.question = brief.questionInfo;
                    item.answer = brief.answerInfo;
                    item.user = brief.userInfo;
                    if (item.answer != null) {
                        item.answer.timestamp = timestamp;
                    }
                    items.add(item);
                }
                cursor = data.base;
                hasMore = data.hasMore;
                if (data.refuseReasonList != null) {
                    fragment.setRefuseReason(data.refuseReasonList);
                }
                fragment.refreshAnswerItems(items);
            }
        });
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** Position of the question's row, or -1. */
    public int indexOf(String questionId) {
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem item = items.get(i);
            if (item instanceof QuestionAnswerUserItem
                    && ObjectUtils.safeEquals(((QuestionAnswerUserItem) item).question.questionId, questionId)) {
                return i;
            }
        }
        return -1;
    }

    public void removeAt(int position) {
        items.remove(position);
    }

    public List<RecyclerItem> getItems() {
        return items;
    }
}
