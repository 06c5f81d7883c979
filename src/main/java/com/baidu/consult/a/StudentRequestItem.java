/*
 * Binds the row announcing that a student wants to meet the current account. createHolder returns
 * a plain AvatarContentHolder. bindHolder loads the avatar from the order's userInfo, with the
 * default avatar as both placeholder and error image, and writes a message containing that user's
 * display name.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.holder.AvatarContentHolder;
import com.baidu.consult.item.OrderStudentRequestItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.item.OrderBundle;

public class StudentRequestItem extends ItemBinder {

    public StudentRequestItem(int type) {
        super(R.layout.item_order_student_request);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindHolder(context, (AvatarContentHolder) holder, (OrderStudentRequestItem) item, position);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int position) {
        return newHolder(context, itemView, position);
    }

    protected AvatarContentHolder newHolder(Context context, View itemView, int position) {
        return new AvatarContentHolder(itemView);
    }

    protected void bindHolder(Context context, AvatarContentHolder holder, OrderStudentRequestItem item, int position) {
        OrderBundle bundle = item.bundle;
        holder.avatarView.getBuilder().setPlaceholderDrawable(R.drawable.default_avatar)
                .setErrorDrawable(R.drawable.default_avatar).build().url(bundle.orderDetail.userInfo.avatar);
        // The message is concatenated in code from fixed text and the display name, not taken from
        // a string resource.
        holder.contentTv.setText("学员" + bundle.orderDetail.userInfo.displayName + "想要约见您");
    }

}
