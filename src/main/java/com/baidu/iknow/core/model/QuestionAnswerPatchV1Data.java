/*
 * Plain holder for a patch answer id, an int remaining-patch count and a ContentItem list.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class QuestionAnswerPatchV1Data {
    public String patchAnswerId;

    public int  remainAnswerPatchNum;

    public List<ContentItem> contentList;
}
