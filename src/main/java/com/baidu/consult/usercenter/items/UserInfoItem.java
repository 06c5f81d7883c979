/*
 * Fills the header row with the account's avatar, display name and optional title. When the bound
 * item has no user detail, it shows a not-logged-in placeholder instead. A tap requests an account
 * refresh when logged out. Otherwise it opens the basic information form for role 0, or the
 * modify-information screen for any other role.
 */
package com.baidu.consult.usercenter.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.item.PlaceholderItem;
import com.baidu.consult.usercenter.view.AvatarImageView;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.BasicInformationActivityConfig;
import com.baidu.iknow.core.atom.ModifyInformationActivityConfig;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.HashUtils;

public class UserInfoItem extends ItemBinder<PlaceholderItem> {

    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView titleView;

    public UserInfoItem() {
        super(R.layout.item_usercenter_info);
    }

    @Override
    protected void onViewCreated(final Context context, View view) {
        avatarView = (AvatarImageView) view.findViewById(R.id.ivAvatar);
        nameView = (TextView) view.findViewById(R.id.usercenter_uname);
        titleView = (TextView) view.findViewById(R.id.usercenter_utitle);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().refreshAccount(context);
                } else {
                    // The role comes from AccountManager's current user detail, not from the bound
                    // item, so the choice follows the live account even if the row shows older
                    // data.
                    if (AccountManager.getInstance().getUserDetail().role == 0) {
                        IntentManager.launch(BasicInformationActivityConfig.createConfig(context, false));
                    } else {
                        IntentManager.launch(ModifyInformationActivityConfig.createConfig(context));
                    }
                }
            }
        });
    }

    @Override
    protected void onBind(Context context, PlaceholderItem data, int position) {
        final UserDetail userDetail = data.userDetail;
        if (userDetail != null) {
            avatarView.setHeaderUrl(userDetail.avatar);
            // Only userType 2 combined with role 2 passes 0 to setSmallV; for example, userType 2
            // with role 1 passes 1.
            if (userDetail.userType == 2 && userDetail.role == 2) {
                avatarView.setSmallV(0);
            } else {
                avatarView.setSmallV(1);
            }
            nameView.setText(userDetail.displayName);
            // The title shows only for role 2 with a title that HashUtils.isEmpty reports as
            // non-empty; otherwise it is hidden so earlier text cannot remain.
            if (!HashUtils.isEmpty((CharSequence) userDetail.title) && userDetail.role == 2) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(userDetail.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        } else {
            // Every view is reset in this branch, because the same row may previously have shown a
            // logged-in user.
            avatarView.setSmallV(1);
            nameView.setText(R.string.usercenter_notlogin);
            avatarView.setHeaderUrl(null);
            titleView.setVisibility(View.GONE);
        }
    }
}
