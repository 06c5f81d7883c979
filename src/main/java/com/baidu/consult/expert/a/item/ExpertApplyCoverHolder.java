/*
 * Binds an expert's profile to a cover card showing the avatar, real name and title. The card
 * loads the audit avatar URL only when it differs from the current avatar, and shows a default
 * circle image otherwise. Tapping the avatar sends an avatar-click event through the notify-all
 * binding from EventBindingLocator. The click carries no item data, so it does not depend on which
 * item is bound.
 */
package com.baidu.consult.expert.a.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.expert.adapter.model.ExpertProfileItem;
import com.baidu.consult.expert.event.EventExpertCover;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

/**
 * 专家封面
 *
 */
public class ExpertApplyCoverHolder extends ItemBinder<ExpertProfileItem> {

    private CustomImageView avatarView;

    private TextView nameView;
    private TextView titleView;

    public ExpertApplyCoverHolder() {
        super(R2.layout.item_expert_apply_cover);
    }

    @Override
    protected void onViewCreated(Context mContext, View rootView) {
        avatarView = (CustomImageView) rootView.findViewById(R2.id.expert_avatar);
        nameView = (TextView) rootView.findViewById(R2.id.expert_name);
        titleView = (TextView) rootView.findViewById(R2.id.expert_title);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBindingLocator.getNotifyAll(EventExpertCover.class).onExpertAvatarClk();
            }
        });
    }

    @Override
    protected void onBind(Context context, ExpertProfileItem item, int position) {
        UserDetail detail = item.detail;

        // Example: if avatar and auditAvatar are both "x", the default image is shown; if avatar
        // is "x" and auditAvatar is "y", "y" is loaded.
        if(ObjectUtils.safeEquals(detail.avatar, detail.auditAvatar)){
            avatarView.setImageResource(R2.drawable.ic_circle_default_avatar);
        }else{
            avatarView.url(detail.auditAvatar);
        }

        nameView.setText(detail.realName);
        titleView.setText(detail.title);
    }
}
