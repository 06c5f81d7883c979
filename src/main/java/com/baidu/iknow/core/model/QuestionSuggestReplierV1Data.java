/*
 * Wraps a single list of UserBrief entries and no other fields.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class QuestionSuggestReplierV1Data {
    public List<UserBrief> userList;
}
