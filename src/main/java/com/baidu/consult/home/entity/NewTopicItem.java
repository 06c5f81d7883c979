/*
 * Wraps a NewTopicIntegrate as a recycler row; the static block registers in ItemRegistry a
 * factory whose newCreator returns a new TopicItem binder, and the field stays null until the
 * caller assigns it.
 */
package com.baidu.consult.home.entity;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter2.TopicItem;
import com.baidu.iknow.core.model.NewTopicIntegrate;

public class NewTopicItem extends RecyclerItem {

    static {
        ItemRegistry.register(NewTopicItem.class, new CreatorFactory<NewTopicItem>() {
            @Override
            public ItemBinder<NewTopicItem> newCreator() {
                return new TopicItem();
            }
        });
    }

    public NewTopicIntegrate topic;
}
