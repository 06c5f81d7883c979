/*
 * Wraps one article record as a feed row. A static initializer that runs when the class is first
 * loaded registers ExpertWorkViewHolder as the binder for rows of this type.
 */
package com.baidu.consult.feed.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.feed.holder.ExpertWorkViewHolder;
import com.baidu.iknow.core.model.PersonalPieceIntegrate;

public class FeedArticleItem extends RecyclerItem {
    public PersonalPieceIntegrate article;

    public FeedArticleItem(PersonalPieceIntegrate article) {
        this.article = article;
    }

    static {
        // Each newCreator call returns a new binder instance rather than sharing one.
        ItemRegistry.register(FeedArticleItem.class, new CreatorFactory<FeedArticleItem>() {
            @Override
            public ItemBinder<FeedArticleItem> newCreator() {
                return new ExpertWorkViewHolder();
            }
        });
    }
}
