/*
 * Binds favourite-expert items to the mycollectionlist_item layout. createHolder builds an
 * ExpertViewHolder with its five views looked up once, and bindItem casts the generic holder and
 * item, then calls bindData, which fills them from the item's FavorInfoV2.expertInfo. The first
 * row gets an extra top margin, and tapping a row opens that expert's detail page.
 */
package com.baidu.consult.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.collection.ExpertViewHolder;
import com.baidu.consult.usercenter.item2.FavorItem;
import com.baidu.consult.usercenter.view.AvatarImageView;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.model.FavorInfoV2;

public class CollectionAdapter extends ItemBinder {

    /**
     * The type argument is not used; every item inflates the same layout.
     */
    public CollectionAdapter(int type) {
        super(R2.layout.mycollectionlist_item);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        // The casts hold only if this binder is given FavorItem instances and holders built by its
        // own createHolder.
        bindData(context, (ExpertViewHolder) holder, (FavorItem) item, position);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int itemType) {
        return createViewHolder(context, itemView, itemType);
    }

    protected ExpertViewHolder createViewHolder(Context context, View itemView, int itemType) {
        ExpertViewHolder expertViewHolder = new ExpertViewHolder(itemView);
        expertViewHolder.avatar = (AvatarImageView) itemView.findViewById(R2.id.avatar);
        expertViewHolder.titleView = (TextView) itemView.findViewById(R2.id.username);
        expertViewHolder.descView = (TextView) itemView.findViewById(R2.id.job);
        expertViewHolder.infoView = (TextView) itemView.findViewById(R2.id.collectnum);
        expertViewHolder.tagView = (TextView) itemView.findViewById(R2.id.connectnum);

        return expertViewHolder;
    }

    protected void bindData(final Context context, ExpertViewHolder holder, final FavorItem item, int position) {
        // Both branches assign the margin because holders are reused. Without the reset, a row
        // first bound at position 0 would keep the ds20 top margin at any later position.
        if (position == 0) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin = context
                    .getResources().getDimensionPixelSize(R2.dimen.ds20);
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin = 0;
        }

        final FavorInfoV2 favorInfo = item.favorInfo;
        // When expertInfo is null, none of the views or the click listener are touched.
        if (favorInfo.expertInfo != null) {
            holder.avatar.setHeaderUrl(favorInfo.expertInfo.avatar);
            // userType 2 passes 0 to setSmallV, and every other userType passes 1.
            if (favorInfo.expertInfo.userType == 2) {
                holder.avatar.setSmallV(0);
            } else {
                holder.avatar.setSmallV(1);
            }

            holder.titleView.setText(favorInfo.expertInfo.displayName);
            holder.descView.setText(favorInfo.expertInfo.title);

            // The collect and comment counts are inserted into the collect_num and comment_num
            // format strings.
            holder.infoView.setText(context.getString(R2.string.collect_num, favorInfo.expertInfo.favorNum));
            holder.tagView.setText(context.getString(R2.string.comment_num, favorInfo.expertInfo.commentNum));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the detail page for the expert's userId captured from this item's
                    // favorInfo.
                    IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, favorInfo.expertInfo.userId));
                }
            });
        }


    }


}
