/*
 * Holds one GatherTopicIntegrate for a list item and, on class initialization, registers a single
 * BrandStrategyListAdapter instance for GatherTopicData with ItemTypeRegistry.
 */
package com.baidu.consult.home.entity;

import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.GatherTopicIntegrate;

public class GatherTopicData extends Item {

    static {
        ItemTypeRegistry.register(GatherTopicData.class, new com.baidu.consult.home.adapter2.BrandStrategyListAdapter());
    }

    public GatherTopicIntegrate gatherTopic;

}
