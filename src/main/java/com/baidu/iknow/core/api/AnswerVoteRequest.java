/*
 * Builds a request to the answer vote endpoint under the configured host and expects an
 * AnswerVoteV1Model back. The constructor captures the question and answer ids, the vote type and
 * the star score. createParams copies these into a fresh RequestParams on each call.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.AnswerVoteV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class AnswerVoteRequest extends RxBaseRequest<AnswerVoteV1Model> {

    private String questionId;
    private String answerId;
    private int voteType;
    private int starScores;

    /**
     * All four values are stored as given, with no range or null check, so a negative starScores
     * reaches the params unchanged.
     */
    public AnswerVoteRequest(String questionId, String answerId, int voteType, int starScores) {
        this.questionId = questionId;
        this.answerId = answerId;
        this.voteType = voteType;
        this.starScores = starScores;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/answerVote";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("questionId", questionId);
        params.putParam("answerId", answerId);
        params.putInt("voteType", voteType);
        params.putInt("starScores", starScores);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
