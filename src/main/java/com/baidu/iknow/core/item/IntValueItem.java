/*
 * List item carrying one int, registered with a blank placeholder adapter when the class is
 * initialized.
 */
package com.baidu.iknow.core.item;

import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.adapter2.BlankPlaceholderAdapter;

public class IntValueItem extends Item {
    public int value;

    static {
        ItemTypeRegistry.register(IntValueItem.class, new BlankPlaceholderAdapter());
    }
}
