/*
 * Shows one expert tile in the hot-expert strip: an avatar, display name and title, all taken from
 * the cell's user. Tapping anywhere on the tile opens that expert's detail page, with the user id
 * read from the cell the holder shows at click time. Views are cached in onViewCreated before
 * onHolderCreated and onBind use them.
 */
package com.baidu.consult.home.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.adapter.cell.UserCell;
import com.baidu.consult.usercenter.view.AvatarImageView;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;

public class HotExpertItem extends ItemBinder<UserCell> {
    protected AvatarImageView avatar;
    protected TextView name;
    protected TextView title;

    private int avatarWidth;
    private int avatarHeight;

    public HotExpertItem() {
        super(ResourceIds.layout.item_home_hot_expert_item);
    }

    @Override
    protected void onViewCreated(Context context, View parent) {
        avatar = (AvatarImageView) parent.findViewById(ResourceIds.id.ivAvatar);
        name = (TextView) parent.findViewById(ResourceIds.id.home_star_expert_name);
        title = (TextView) parent.findViewById(ResourceIds.id.home_star_expert_title);

        // Both sizes come from the same 70 dp value, so the stored avatar box is square.
        avatarWidth = AppEnvironment.dpToPx(70.0F);
        avatarHeight = AppEnvironment.dpToPx(70.0F);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell is looked up when the tap happens, not when the listener is set, so
                // recycling the holder cannot open a stale expert.
                UserCell data = getItem(holder);
                String expertId = data.user.userId;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, expertId));
            }
        });
    }

    @Override
    protected void onBind(Context context, UserCell data, int position) {
        // The avatar view takes the whole user brief rather than a URL, unlike the name and title,
        // which are plain text.
        avatar.setUserBrief(data.user);
        name.setText(data.user.displayName);
        title.setText(data.user.title);
    }
}
