/*
 * Adapter item carrying one ExpertListItem; loading the class runs the static block, which
 * registers the item type with ItemTypeRegistry together with ExpertListItemConverter.
 */
package com.baidu.consult.discovery.item;

import com.baidu.consult.discovery.converter.ExpertListItemConverter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.ExpertListItem;

public class ExpertListItemHolder extends Item {

    static {
        ItemTypeRegistry.register(ExpertListItemHolder.class, new ExpertListItemConverter());
    }

    public ExpertListItem expertItem;
}
