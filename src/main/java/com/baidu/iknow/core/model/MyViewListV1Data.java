/*
 * Plain public-field holder for a QuestionInfoBrief list, with a base string and a hasMore flag.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class MyViewListV1Data {
    public String base;
    public boolean hasMore;
    public List<QuestionInfoBrief> questionList;
}
