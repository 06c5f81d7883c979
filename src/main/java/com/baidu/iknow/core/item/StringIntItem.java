/*
 * List item with a text and a count, registered at class initialization with a HomeTitleAdapter
 * built with 0.
 */
package com.baidu.iknow.core.item;

import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.adapter2.HomeTitleAdapter;

public class StringIntItem extends Item {
    public String text;
    public int count;

    static {
        ItemTypeRegistry.register(StringIntItem.class, new HomeTitleAdapter(0));
    }
}
