/*
 * Shows one expert row with an avatar, a small-badge setting chosen from the user type, the name,
 * the title and up to three category tags. A click on the row opens the expert detail page for the
 * user's id, read through getItem at click time. The three tag views are found once from tagIds.
 * Each bind then shows as many tags as the category list has, up to three.
 */
package com.baidu.consult.expert.a.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.expert.adapter.model.UserBriefItem;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.view.AvatarImageView;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;

public class ExpertViewHolder extends ItemBinder<UserBriefItem> {
    /**
     * The order of these ids decides the slot layout: slot i displays categoryList entry i.
     */
    private int[] tagIds = {R2.id.expert_tag1, R2.id.expert_tag2, R2.id.expert_tag3};
    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView titleView;

    private TextView[] tagViews;

    public ExpertViewHolder() {
        super(R2.layout.item_expert_list);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        avatarView = (AvatarImageView) view.findViewById(R2.id.ivAvatar);
        nameView = (TextView) view.findViewById(R2.id.expert_name);
        titleView = (TextView) view.findViewById(R2.id.expert_title);

        tagViews = new TextView[tagIds.length];
        for (int i = 0; i < tagIds.length; i++) {
            tagViews[i] = (TextView) view.findViewById(tagIds[i]);
        }
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBriefItem item = getItem(holder);
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, item.user.userId));
            }
        });
    }

    @Override
    protected void onBind(Context context, final UserBriefItem item, int position) {
        avatarView.setHeaderUrl(item.user.avatar);

        // userType 2 passes 0 to setSmallV; every other type passes 1.
        if(item.user.userType == 2){
            avatarView.setSmallV(0);
        }else{
            avatarView.setSmallV(1);
        }
        nameView.setText(item.user.displayName);
        titleView.setText(item.user.title);

        // Slots beyond the list are hidden. With two categories, tags 1 and 2 show and tag 3 is
        // GONE. Any categories past the third are not shown.
        for (int i = 0; i < tagViews.length; i++) {
            if (i >= item.user.categoryList.size()) {
                tagViews[i].setVisibility(View.GONE);
            } else {
                tagViews[i].setVisibility(View.VISIBLE);
                tagViews[i].setText(item.user.categoryList.get(i).categoryName);
            }
        }
    }
}
