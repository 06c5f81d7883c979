/*
 * An ItemBinder for ExpertListItemHolder rows that passes the item_discovery_expert layout to its
 * base. createHolder looks up the four child views once per row view. bindItem fills them from the
 * item's expertItem on every bind. Each bind sets the topic view's visibility and replaces the
 * click listener, so a reused row keeps nothing from the expert it showed before.
 */
package com.baidu.consult.discovery.converter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.discovery.R;
import com.baidu.consult.discovery.item.ExpertListItemHolder;
import com.baidu.consult.usercenter.view.AvatarImageView;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserBrief;

/**
 * One expert row of the discovery list: avatar, name, title and the first topic. A tap opens the
 * expert's detail page.
 */
public class ExpertListItemConverter extends ItemBinder<ExpertListItemHolder, ExpertListItemConverter.Holder> {

    public ExpertListItemConverter() {
        super(R.layout.item_discovery_expert);
    }

    @Override
    protected Holder createHolder(Context context, View itemView, int viewType) {
        return new Holder(itemView);
    }

    @Override
    protected void bindItem(final Context context, Holder holder, ExpertListItemHolder item, int position) {
        // Final so that the click listener below opens the expert bound in this call.
        final UserBrief user = item.expertItem.userInfo;
        holder.avatarView.setHeaderUrl(user.avatar);
        holder.nameView.setText(user.displayName);
        holder.titleView.setText(user.title);
        // Only the first topic is shown; a null or empty list hides the view with GONE, so the row
        // takes no space for it.
        if (item.expertItem.topicList != null && !item.expertItem.topicList.isEmpty()) {
            NewTopicBrief topic = item.expertItem.topicList.get(0);
            holder.topicView.setVisibility(View.VISIBLE);
            holder.topicView.setText(topic.title);
        } else {
            holder.topicView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page by the user's id, using the context given to bindItem.
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
    }

    public static class Holder extends ItemHolder {
        final AvatarImageView avatarView;
        final TextView nameView;
        final TextView titleView;
        final TextView topicView;

        Holder(View itemView) {
            super(itemView);
            // The casts require the layout's views to have exactly these types.
            avatarView = (AvatarImageView) itemView.findViewById(R.id.discovery_expert_avatar);
            nameView = (TextView) itemView.findViewById(R.id.discovery_expert_name);
            titleView = (TextView) itemView.findViewById(R.id.discovery_expert_title);
            topicView = (TextView) itemView.findViewById(R.id.discovery_expert_topic);
        }
    }
}
