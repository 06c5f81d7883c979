/*
 * Plain public-field holder for a UserBrief list, with a base string and a hasMore flag.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class QuestionExpertSearchV1Data {

    public String base;

    public boolean hasMore;

    public List<UserBrief> userList;
}
