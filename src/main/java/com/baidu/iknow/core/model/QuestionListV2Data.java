/*
 * Page of questions with a hasMore flag and a base value.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class QuestionListV2Data {
    public List<QuestionIntegrate> questionList;
    public boolean hasMore;
    public String base;
}
