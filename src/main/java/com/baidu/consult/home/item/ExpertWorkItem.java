/*
 * Shows one PersonalPiece in a list row: its cover URL goes to a CustomImageView, and its title
 * and content go to two TextViews. Loading the class registers a factory with ItemRegistry. Each
 * newCreator call builds a fresh Binder, whose onViewCreated finds the three views once, so later
 * onBind calls only fill them.
 */
package com.baidu.consult.home.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.R;
import com.baidu.iknow.core.model.PersonalPiece;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * One work of an expert on the brief page: its cover, title and text.
 */
public class ExpertWorkItem extends RecyclerItem {

    /**
     * Must be set before the item is bound; onBind reads its cover, title and content with no null
     * check.
     */
    public PersonalPiece piece;

    static {
        // Runs once, when the class is first initialised, so the registration is in place by the
        // time any instance exists.
        ItemRegistry.register(ExpertWorkItem.class, new CreatorFactory<ExpertWorkItem>() {
            @Override
            public ItemBinder<ExpertWorkItem> newCreator() {
                return new Binder();
            }
        });
    }

    static class Binder extends ItemBinder<ExpertWorkItem> {
        private CustomImageView coverView;
        private TextView titleView;
        private TextView contentView;

        Binder() {
            // This layout and the three ids below come straight from R; none of them is listed in
            // ResourceIds.
            super(R.layout.item_expert_brief_work);
        }

        @Override
        protected void onViewCreated(Context context, View view) {
            coverView = (CustomImageView) view.findViewById(R.id.expert_work_item_cover);
            titleView = (TextView) view.findViewById(R.id.expert_work_item_title);
            contentView = (TextView) view.findViewById(R.id.expert_work_item_content);
        }

        @Override
        protected void onHolderCreated(Context context, ItemViewHolder holder) {
        }

        @Override
        protected void onBind(Context context, ExpertWorkItem item, int position) {
            coverView.url(item.piece.cover);
            titleView.setText(item.piece.title);
            contentView.setText(item.piece.content);
        }
    }
}
