/*
 * Drives QuestionDetailActivity through four requests: loading the detail, requesting a refund,
 * posting an answer and rating an answer. Each response is sent back to the activity. The three
 * write actions open a waiting dialog and close it as soon as their response arrives, whatever the
 * outcome. On success they call refreshQuestion or refreshRate, so any reload is left to the
 * activity. loadQuestion shows no dialog. Every failure goes to onDataError.
 */
package com.baidu.consult.question.presenter;

import com.baidu.consult.question.activity.QuestionDetailActivity;
import com.baidu.iknow.core.api.AnswerVoteRequest;
import com.baidu.iknow.core.api.QuestionAnswerAddRequest;
import com.baidu.iknow.core.api.QuestionDetailRequest;
import com.baidu.iknow.core.api.QuestionRefundRequest;
import com.baidu.iknow.core.model.AnswerVoteV1Model;
import com.baidu.iknow.core.model.QuestionAnswerAddV1Model;
import com.baidu.iknow.core.model.QuestionDetailV1Data;
import com.baidu.iknow.core.model.QuestionDetailV1Model;
import com.baidu.iknow.core.model.QuestionRefundV1Model;
import com.baidu.net.NetResult;

import rx.functions.Action1;

public class QuestionDetailPresenter {
    private QuestionDetailActivity activity;

    public QuestionDetailPresenter(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    public void loadQuestion(final String questionId) {
        // The two empty strings are passed unchanged with the questionId.
        QuestionDetailRequest request = new QuestionDetailRequest(questionId, "", "");
        request.bindToActivity(activity).subscribe(new Action1<NetResult<QuestionDetailV1Model>>() {
            @Override
            public void call(NetResult<QuestionDetailV1Model> result) {
                if (result.isSuccess()) {
                    QuestionDetailV1Data data = result.data.data;
                    // The detail and its suggested questions come from the same response and are
                    // handed over in a single call.
                    activity.refreshUi(data.questionDetail, data.suggestQuestionList);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    public void refund(String questionId) {
        activity.showWaitingDialog("提交退款中...");
        new QuestionRefundRequest(questionId).bindToActivity(activity).subscribe(new Action1<NetResult<QuestionRefundV1Model>>() {
            @Override
            public void call(NetResult<QuestionRefundV1Model> result) {
                // Dismissed before the success check, so the dialog closes after both success and
                // failure.
                activity.dismissWaitingDialog();
                if (result.isSuccess()) {
                    activity.showToast("退款成功");
                    // After a successful refund the activity is told to refresh rather than patch
                    // its state locally.
                    activity.refreshQuestion();
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * Posts the answer text for questionId. On success the whole question is refreshed instead of
     * the answer being added locally.
     */
    public void submitAnswer(String questionId, String answer) {
        activity.showWaitingDialog("提交回答中...");
        new QuestionAnswerAddRequest(questionId, answer).bindToActivity(activity).subscribe(new Action1<NetResult<QuestionAnswerAddV1Model>>() {
            @Override
            public void call(NetResult<QuestionAnswerAddV1Model> result) {
                activity.dismissWaitingDialog();
                if (result.isSuccess()) {
                    activity.refreshQuestion();
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * 提交评分
     */
    public void rateAnswer(String questionId, String answerId, final float rate) {
        activity.showWaitingDialog("提交评价中...");
        // The rate is scaled before the cast. A rate of 4.5 is sent as 45 and 3.0 as 30, and the
        // view is then refreshed with 4 and 3.
        new AnswerVoteRequest(questionId, answerId, 0, (int) (rate * 10)).bindToActivity(activity).subscribe(new Action1<NetResult<AnswerVoteV1Model>>() {
            @Override
            public void call(NetResult<AnswerVoteV1Model> result) {
                activity.dismissWaitingDialog();
                if (result.isSuccess()) {
                    // refreshRate receives the unscaled rate that the caller passed in, captured
                    // as a final parameter.
                    activity.refreshRate((int) rate);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }
}
