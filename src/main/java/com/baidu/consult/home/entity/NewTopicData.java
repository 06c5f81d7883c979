/*
 * Bundles a NewTopicBrief and a UserDetail as a list item; class initialization registers one
 * TopicDetailBasicInfoItem, constructed with 0, for NewTopicData in ItemTypeRegistry.
 */
package com.baidu.consult.home.entity;

import com.baidu.consult.home.adapter2.TopicDetailBasicInfoItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

public class NewTopicData extends Item {

    static {
        ItemTypeRegistry.register(NewTopicData.class, new TopicDetailBasicInfoItem(0));
    }

    public NewTopicBrief topic;
    public UserDetail user;
}
