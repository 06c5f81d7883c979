/*
 * Wraps a PersonalPieceIntegrate as a list item drawn by EssayViewHolder.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.EssayViewHolder;
import com.baidu.iknow.core.model.PersonalPieceIntegrate;

public class PersonalPieceItem extends RecyclerItem {
    static {
        // The static block registers the factory with ItemRegistry once, when the class is first
        // initialized; every newCreator call returns a separate EssayViewHolder.
        ItemRegistry.register(PersonalPieceItem.class, new CreatorFactory<PersonalPieceItem>() {
            @Override
            public ItemBinder<PersonalPieceItem> newCreator() {
                return new EssayViewHolder();
            }
        });
    }

    public PersonalPieceIntegrate personal;

    /**
     * Keeps the given reference as is.
     */
    public PersonalPieceItem(PersonalPieceIntegrate personal) {
        this.personal = personal;
    }
}
