/*
 * Holds a page of QuestionInfoBrief entries with hasMore and base.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class MyQuestionListV1Data {

    public boolean hasMore;

    public String base;

    public List<QuestionInfoBrief> questionList;
}
