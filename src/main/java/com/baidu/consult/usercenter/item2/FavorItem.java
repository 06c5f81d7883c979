/*
 * Wraps one FavorInfoV2 for a list row; class initialization registers a CollectionAdapter as the
 * binder that renders it.
 */
package com.baidu.consult.usercenter.item2;

import com.baidu.consult.usercenter.adapter.CollectionAdapter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.FavorInfoV2;

public class FavorItem extends Item {

    public FavorInfoV2 favorInfo;

    static {
        ItemTypeRegistry.register(FavorItem.class, new CollectionAdapter(0));
    }

}
