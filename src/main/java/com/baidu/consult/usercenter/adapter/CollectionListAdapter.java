/*
 * Binds collected-expert entries into rows of the mycollectionlist_item layout. createHolder looks
 * up the avatar and four text views once per inflated row. bindItem fills them from each item's
 * ExpertIntegrate and makes a tap open the expert detail screen for that user id. The two methods
 * share only the ExpertViewHolder, so a view added to the layout must be looked up in createHolder
 * before bindItem can use it.
 */
package com.baidu.consult.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.collection.ExpertViewHolder;
import com.baidu.consult.usercenter.item2.ExpertItem;
import com.baidu.consult.usercenter.view.AvatarImageView;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.model.ExpertIntegrate;

public class CollectionListAdapter extends ItemBinder<ExpertItem, ExpertViewHolder> {

    public CollectionListAdapter(int viewType) {
        super(R2.layout.mycollectionlist_item);
    }

    @Override
    protected ExpertViewHolder createHolder(final Context context, View view, int viewType) {
        ExpertViewHolder viewHolder = new ExpertViewHolder(view);
        viewHolder.avatar = (AvatarImageView) view.findViewById(R2.id.avatar);
        viewHolder.titleView = (TextView) view.findViewById(R2.id.username);
        viewHolder.descView = (TextView) view.findViewById(R2.id.job);
        viewHolder.infoView = (TextView) view.findViewById(R2.id.collectnum);
        viewHolder.tagView = (TextView) view.findViewById(R2.id.connectnum);

        return viewHolder;
    }

    @Override
    protected void bindItem(final Context context, ExpertViewHolder holder, ExpertItem item, int pos) {
        // Only the first row gets the ds20 top margin. Every other row is set back to 0 because
        // holders are reused, and a former first row would otherwise keep the gap. The cast
        // assumes the parent supplies MarginLayoutParams.
        if (pos == 0) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin =
                    context.getResources().getDimensionPixelSize(R2.dimen.ds20);
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin = 0;
        }
        final ExpertIntegrate integrate = item.expertIntegrate;
        // With a null expert, nothing below runs: no view is written and no listener is set.
        if (integrate.expert != null) {
            holder.avatar.setHeaderUrl(integrate.expert.avatar);
            // userType 2 passes 0 to setSmallV; every other value passes 1.
            if(integrate.expert.userType == 2) {
                holder.avatar.setSmallV(0);
            } else {
                holder.avatar.setSmallV(1);
            }
            holder.titleView.setText(integrate.expert.displayName);
            holder.descView.setText(integrate.expert.title);


            // The favorite and comment counts are formatted through the collect_num and
            // comment_num string resources.
            holder.infoView.setText(context.getString(R2.string.collect_num, integrate.expert.favorNum));
            holder.tagView.setText(context.getString(R2.string.comment_num, integrate.expert.commentNum));

            // Set listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // integrate is final so the listener can capture it, and the user id is read
                    // when the row is tapped.
                    IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, integrate.expert.userId));
                }
            });
        }
    }
}
