/*
 * Carries no data; its only behavior is registering one TopicDetailScheduleItem instance with
 * ItemTypeRegistry when the class initializes.
 */
package com.baidu.consult.home.entity;

import com.baidu.consult.home.adapter2.TopicDetailScheduleItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;

public class EmptyData extends Item {

    static {
        ItemTypeRegistry.register(EmptyData.class, new TopicDetailScheduleItem());
    }
}
