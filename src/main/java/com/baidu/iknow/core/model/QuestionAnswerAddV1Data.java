/*
 * Plain holder for an answer id and a list of ContentItem entries.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class QuestionAnswerAddV1Data {
    public String answerId;

    public List<ContentItem> contentList;
}
