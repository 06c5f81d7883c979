/*
 * Binds a LiveCommentMsg to a row inflated from item_subtitle_msg and shows the sender name and
 * message as one styled line. The content TextView is looked up once when the view is created and
 * reused in onBind. A click anywhere on the row fetches the EventExpertLiveAction notifier and
 * passes it the message bound to that holder.
 */
package com.baidu.consult.video.widget.subtitle;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.video.R;
import com.baidu.consult.video.event.EventExpertLiveAction;
import com.baidu.consult.video.model.LiveCommentMsg;
import com.baidu.iknow.yap.core.EventBindingLocator;

/**
 * Live message item view holder.
 */
public class CommentItemHolder extends ItemBinder<LiveCommentMsg> {
    private TextView contentText;

    public CommentItemHolder() {
        super(R.layout.item_subtitle_msg);
    }

    @Override
    protected void onViewCreated(Context context, View itemView) {
        contentText = (TextView) itemView.findViewById(R.id.live_msg_content);
    }

    @Override
    protected void onHolderCreated(Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventExpertLiveAction mainEventHandler = EventBindingLocator.getNotifyAll(EventExpertLiveAction.class);
                // The item is fetched inside onClick, at click time, through getItem(holder),
                // rather than captured when the listener is attached once in onHolderCreated.
                mainEventHandler.onLiveCommentClick(getItem(holder));
            }
        });
    }

    @Override
    protected void onBind(Context context, LiveCommentMsg data, int position) {
        contentText.setText(formatMessage(data.userName, data.msg));
    }

    /**
     * from must not be null, because its length sets the span end; a null message is simply
     * concatenated by Java string rules.
     */
    public static CharSequence formatMessage(String from, String message) {
        SpannableStringBuilder sb = new SpannableStringBuilder(from + "：" + message);
        // The span runs from 0 to from.length() + 1, so it tints the name and the full-width
        // colon. For example, "Amy" and "hi" give "Amy：hi", and characters 0 to 4 ("Amy：") are
        // colored.
        sb.setSpan(new ForegroundColorSpan(0xFFBAE4FF), 0, from.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
