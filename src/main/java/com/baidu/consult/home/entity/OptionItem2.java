/*
 * Holds option text, an int index and a checked flag as a recycler row; a factory registered on
 * class initialization supplies a new ServiceTypeAdapter binder on each newCreator call.
 */
package com.baidu.consult.home.entity;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter2.ServiceTypeAdapter;

public class OptionItem2 extends RecyclerItem {

    static {
        ItemRegistry.register(OptionItem2.class, new CreatorFactory<OptionItem2>() {
            @Override
            public ItemBinder<OptionItem2> newCreator() {
                return new ServiceTypeAdapter();
            }
        });
    }

    public String text;
    public int index;
    public boolean checked = false;
}
