/*
 * Holds a page of QuestionInfoBrief entries with a RefuseReason list, base and hasMore.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class MyAnswerListV1Data {

    public String base;
    public boolean hasMore;

    public List<QuestionInfoBrief> questionList;

    public List<RefuseReason> refuseReasonList;


}
