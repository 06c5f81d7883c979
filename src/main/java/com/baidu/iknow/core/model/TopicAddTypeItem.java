package com.baidu.iknow.core.model;

import java.io.Serializable;

/**
 * Serializable type option for adding a topic: intro text, type, id and price.
 */
public class TopicAddTypeItem implements Serializable {

    public String typeItemIntro;

    public int typeItemType;

    public int typeItemId;

    public int typeItemPrice;

    private static final long serialVersionUID = 1L;
}
