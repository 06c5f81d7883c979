/*
 * Binds help questions to item_help_question_info as expandable rows. The title is always shown,
 * and the answer text only while item.expanded is true. Tapping the container flips that flag,
 * turns the arrow and shows or hides the answer, then broadcasts EventHelpManage.onHelpQuestionClk
 * with the item. Because the flag is stored on the item, bindData restores the expanded or
 * collapsed look each time a reused holder is bound.
 */
package com.baidu.consult.usercenter.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.event.EventHelpManage;
import com.baidu.consult.usercenter.item2.HelpQuestionItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class HelpQuestionAdapter extends ItemBinder {


    public HelpQuestionAdapter() {
        super(R2.layout.item_help_question_info);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindData(context, (HelpQuestionHolder) holder, (HelpQuestionItem) item, position);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int itemType) {
        return createViewHolder(context, itemView, itemType);
    }

    protected HelpQuestionHolder createViewHolder(Context context, View itemView, int itemType) {
        return new HelpQuestionHolder(itemView);
    }

    protected void bindData(Context context, final HelpQuestionHolder holder, final HelpQuestionItem item, int itemType) {

        holder.titleText.setText(item.question.title);
        holder.contentText.setText(item.question.content);
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag is flipped first, so the branch below applies the new state: a
                // collapsed item becomes expanded and turns its arrow from 0 to 180 degrees.
                item.expanded = !item.expanded;

                if (item.expanded) {
                    ObjectAnimator.ofFloat(holder.cursorIcon, "rotation", 0, 180).setDuration(200).start();
                    holder.contentText.setVisibility(View.VISIBLE);
                } else {
                    ObjectAnimator.ofFloat(holder.cursorIcon, "rotation", 180, 0).setDuration(200).start();
                    holder.contentText.setVisibility(View.GONE);
                }

                // Listeners are told only after the row's visibility already matches the new flag.
                EventBindingLocator.getNotifyAll(EventHelpManage.class).onHelpQuestionClk(item);
            }
        });
        // On each bind the arrow is animated to its end angle over 200 ms, to 180 when expanded
        // and to 0 when collapsed, instead of being set directly.
        if (item.expanded) {
            ObjectAnimator.ofFloat(holder.cursorIcon, "rotation", 0, 180).setDuration(200).start();
            holder.contentText.setVisibility(View.VISIBLE);
        } else {
            ObjectAnimator.ofFloat(holder.cursorIcon, "rotation", 180, 0).setDuration(200).start();
            holder.contentText.setVisibility(View.GONE);
        }
    }

    /**
     * Static holder that caches the container, title, content and arrow views, found once in the
     * constructor.
     */
    public static class HelpQuestionHolder extends ItemHolder {

        public ViewGroup container;
        public TextView titleText;
        public TextView contentText;
        public ImageView cursorIcon;
        public HelpQuestionHolder(View contentView) {
            super(contentView);

            container = (ViewGroup) contentView.findViewById(R2.id.help_question_container);
            titleText = (TextView) contentView.findViewById(R2.id.help_question_title);
            contentText = (TextView) contentView.findViewById(R2.id.help_question_content);
            cursorIcon = (ImageView) contentView.findViewById(R2.id.help_question_cursor);
        }
    }
}
