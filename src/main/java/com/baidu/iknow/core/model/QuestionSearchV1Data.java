/*
 * Holds a QuestionIntegrate list together with a base string and hasMore flag.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class QuestionSearchV1Data {
    public List<QuestionIntegrate> questionList;
    public String base;
    public boolean hasMore;
}
