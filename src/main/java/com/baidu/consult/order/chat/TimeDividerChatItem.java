/*
 * Binds a TimeSeparator to a divider row in the chat list. createHolder looks up the time text
 * view once per row view, and bindItem writes the separator's formatted timestamp into it on each
 * bind.
 */
package com.baidu.consult.order.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.order.R;
import com.baidu.consult.order.message.TimeSeparator;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.support.CommonUtils;

/**
 * <p>
 * 时间分隔.
 *
 */
public class TimeDividerChatItem extends ItemBinder<TimeSeparator, TimeDividerChatItem.TimeDividerHolder> {

    public TimeDividerChatItem() {
        super(R.layout.item_chat_msg_time_divider);
    }

    @Override
    protected TimeDividerHolder createHolder(Context context, View convertView, int position) {
        return new TimeDividerHolder(convertView);
    }

    @Override
    protected void bindItem(Context context, TimeDividerHolder holder, TimeSeparator item, int position) {
        // The label is rewritten on every bind because the holder may be reused for another
        // separator.
        holder.timeText.setText(CommonUtils.formatDateTime(item.timestamp));
    }

    public static class TimeDividerHolder extends ItemHolder {
        private TextView timeText;

        public TimeDividerHolder(View convertView) {
            super(convertView);
            // Looked up once here so that binding does not search the view tree again.
            timeText = (TextView) convertView.findViewById(R.id.chat_msg_time_divider);
        }
    }
}
