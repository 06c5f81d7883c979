/*
 * Holds references to an expert row's avatar and five text views. The fields stay null until
 * binding code assigns them, and the constructor only passes the view to ItemHolder.
 */
package com.baidu.consult.usercenter.collection;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.usercenter.view.AvatarImageView;
import com.baidu.iknow.core.adapter.ItemHolder;

public class ExpertDetailViewHolder extends ItemHolder {

    public AvatarImageView avatar;  // 专家头像
    public TextView tagView;
    public TextView titleView;
    public TextView descView;
    public TextView infoView;
    public TextView extraView;

    public ExpertDetailViewHolder(View itemView) {
        super(itemView);
    }
}
