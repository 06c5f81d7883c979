/*
 * Holds a QuestionInfoBrief list together with a base string and hasMore flag.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class QuestionListV1Data {
    public List<QuestionInfoBrief> questionList;
    public String base;
    public boolean hasMore;
}
