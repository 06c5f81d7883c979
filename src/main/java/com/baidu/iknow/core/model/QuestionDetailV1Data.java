/*
 * Groups a question detail, suggested questions, verify info, a status title and message, and a
 * list of refuse reasons.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class QuestionDetailV1Data {

    public QuestionInfoDetail questionDetail;

    public List<QuestionInfoBrief> suggestQuestionList;

    public ReceiptVerifyInfo verifyInfo;

    public String statusTitle;

    public String statusMsg;

    public List<RefuseReason> refuseReasonList;
}
