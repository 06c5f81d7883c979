/*
 * Wraps a PersonalPieceIntegrate as a list item. When the class is initialized, it registers
 * ExpertArticleViewHolder with ItemRegistry as its binder.
 */
package com.baidu.consult.user.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.user.expert.detail.ExpertArticleViewHolder;
import com.baidu.iknow.core.model.PersonalPieceIntegrate;

public class PersonalPieceItem extends RecyclerItem {
    /**
     * The field is final, so the wrapped object cannot be replaced after construction. Only its
     * contents can change.
     */
    public final PersonalPieceIntegrate integrate;

    static {
        ItemRegistry.register(PersonalPieceItem.class, new CreatorFactory<PersonalPieceItem>() {
            @Override
            public ItemBinder<PersonalPieceItem> newCreator() {
                return new ExpertArticleViewHolder();
            }
        });
    }

    public PersonalPieceItem(PersonalPieceIntegrate integrate) {
        this.integrate = integrate;
    }
}
