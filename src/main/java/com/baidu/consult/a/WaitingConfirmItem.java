/*
 * Binds a single-text row shown while an order awaits the next step. newHolder finds the tip text
 * view by id, and bindHolder picks one of two HTML-formatted string resources by the item's user
 * type.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.consult.holder.TextHolder;
import com.baidu.consult.item.OrderWaitingConfirmItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;

public class WaitingConfirmItem extends ItemBinder {

    public WaitingConfirmItem(int type) {
        super(R.layout.item_order_user_waitingconfirm);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindHolder(context, (TextHolder) holder, (OrderWaitingConfirmItem) item, position);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int position) {
        return newHolder(context, itemView, position);
    }

    /**
     * The only extra view lookup is the tip text, since this row shows nothing else that changes.
     */
    protected TextHolder newHolder(Context context, View itemView, int position) {
        TextHolder holder = new TextHolder(itemView);
        holder.textTv = (TextView) itemView.findViewById(R.id.tip_text);
        return holder;
    }

    protected void bindHolder(
            final Context context, TextHolder holder, final OrderWaitingConfirmItem item, int position) {
        // Any user type other than 2 gets the waiting-for-confirmation text; type 2 gets the
        // waiting-for-payment tip. Both are parsed with Html.fromHtml, so markup in the strings is
        // rendered.
        if (item.getUserType() != 2) {
            holder.textTv.setText(Html.fromHtml(context.getString(R.string.waiting_confirm)));
        } else {
            holder.textTv.setText(Html.fromHtml(context.getString(R.string.waiting_user_pay_tip)));
        }
    }
}
