/*
 * Wraps one ExpertIntegrate for a list row; class initialization registers a CollectionListAdapter
 * as the binder that renders it.
 */
package com.baidu.consult.usercenter.item2;

import com.baidu.consult.usercenter.adapter.CollectionListAdapter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.ExpertIntegrate;

public class ExpertItem extends Item {

    public ExpertIntegrate expertIntegrate;

    static {
        ItemTypeRegistry.register(ExpertItem.class, new CollectionListAdapter(0));
    }
}
