/*
 * Holds a UserBrief list together with a base string and hasMore flag.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class QuestionHotReplierListV1Data {
    public List<UserBrief> userList;
    public String base;
    public boolean hasMore;
}
