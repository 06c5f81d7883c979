/*
 * Serializable topic entry holding ids, content, deal count, orderAble flag, topic type, status
 * and price.
 */
package com.baidu.iknow.core.model;

import java.io.Serializable;

public class SameGroupTopicInfo implements Serializable {

    public String topicId;

    public String type;

    public String id;

    public String content;

    public int dealNum;

    public boolean orderAble;

    public int topicType;

    public int status;

    public int price;

    private static final long serialVersionUID = 1L;

}
