/*
 * One page of question briefs, with the paging field base and a hasMore flag for requesting more.
 */
package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 专家的"我回答的问题"
 * 
 */
public class ExpertAnswerListV1Data {
    /**
     * 网络分页基础字段
     */
    public String base;
    /**
     * 该页是否还有下一页
     */
    public boolean hasMore;

    public List<QuestionInfoBrief> questionList;

}
