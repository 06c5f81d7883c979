/*
 * Renders one topic card with a price or sale price, duration, title, content, a status line, a
 * type icon, and delete and edit actions. The item's flag switches between two modes. When the
 * flag is true, the delete button shows and the status line is hidden. When it is false, the
 * status line follows topic.status and delete is hidden. Delete posts the item's topic to
 * EventExpertDetailManage listeners. Edit opens the topic manager with the matching topic from
 * ExpertCache.topicBriefs when one is found, and otherwise with the item's own topic.
 */
package com.baidu.consult.expert.a.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.expert.adapter.model.NewTopicFlagItem;
import com.baidu.consult.expert.cache.ExpertCache;
import com.baidu.consult.expert.event.EventExpertDetailManage;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.atom.ExpertTopicManagerActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.util.TextHelper;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class TopicPreviewViewHolder extends ItemBinder<NewTopicFlagItem> {
    public RelativeLayout container;
    public TextView priceView;
    public TextView discountView;
    public TextView statusView;
    public TextView titleView;
    public TextView contentView;
    public TextView durationView;
    public TextView deleteView;
    public ImageView typeIcon;
    public TextView editView;

    public TopicPreviewViewHolder() {
        super(R2.layout.item_expert_topic_preview);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        container = (RelativeLayout) view.findViewById(R2.id.expert_topic_container);
        priceView = (TextView) view.findViewById(R2.id.expert_topic_price);
        discountView = (TextView) view.findViewById(R2.id.expert_topic_discount);
        statusView = (TextView) view.findViewById(R2.id.expert_topic_status);
        titleView = (TextView) view.findViewById(R2.id.expert_topic_title);
        contentView = (TextView) view.findViewById(R2.id.expert_topic_content);
        durationView = (TextView) view.findViewById(R2.id.expert_topic_duration);
        deleteView = (TextView) view.findViewById(R2.id.expert_topic_delete);
        typeIcon = (ImageView) view.findViewById(R2.id.expert_topic_type);
        editView = (TextView) view.findViewById(R2.id.expert_topic_edit);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {

        // Both listeners are attached once per holder and fetch the item at click time, so they
        // act on whatever item was bound last.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTopicFlagItem item = getItem(holder);
                EventBindingLocator.getNotifyAll(EventExpertDetailManage.class).onExpertTopicDelete(item.topic);
            }
        });

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTopicFlagItem item = getItem(holder);

                // 优先使用缓存中的话题数据
                NewTopicBrief topic = item.topic;
                // indexOfTopic returns -1 when the cache has no match; in that case the item's own
                // topic is passed on unchanged.
                int index = ExpertCache.indexOfTopic(ExpertCache.topicBriefs,item.topic);
                if (index != -1) {
                    topic = ExpertCache.topicBriefs.get(index);
                }
                IntentManager.launch(ExpertTopicManagerActivityConfig.createConfig(context, topic, item.flag));
            }
        });
    }

    @Override
    protected void onBind(Context context, NewTopicFlagItem item, int position) {
        NewTopicBrief topic = item.topic;
        final Resources res = context.getResources();

        // On sale, the price view gets the discount drawable and shows the sale price, with the
        // regular price struck through in the discount view. The else branch clears the drawable
        // and hides the discount view, so a recycled card does not keep the sale styling.
        if (topic.onSaleStatus == 1) {
            priceView.setCompoundDrawablesWithIntrinsicBounds(R2.drawable.ic_topic_discount, 0, 0, 0);
            discountView.setVisibility(View.VISIBLE);
            // Integer division by 100, so an onSalePrice of 9950 shows as "99"; the struck-through
            // regular price is divided the same way.
            priceView.setText(String.valueOf(topic.onSalePrice / 100));
            discountView.setText(TextHelper.strikethrough(res.getString(R2.string.expert_topic_price, topic.price / 100)));
        } else {
            priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            priceView.setText(String.valueOf(topic.price / 100));
            discountView.setVisibility(View.GONE);
        }

        durationView.setText(res.getString(R2.string.duration_every_time, topic.duration));
        titleView.setText(topic.title);
        contentView.setText(topic.content.replace("\n",""));

        // The status line appears only when the flag is false and the status is 1 or 10, each with
        // its own text color. In every other case it is hidden.
        if (!item.flag) {
            if (topic.status == 1) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("");
                statusView.setTextColor(0xffffc000);
            } else if (topic.status == 10) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("");
                statusView.setTextColor(0xffeb6d4c);

            } else {
                statusView.setVisibility(View.GONE);
            }

        } else {
            statusView.setVisibility(View.GONE);
        }


        if (topic.topicType == 1) {
            typeIcon.setBackgroundResource(R2.drawable.ic_expert_topic_interview);
        } else {
            typeIcon.setBackgroundResource(R2.drawable.ic_expert_topic_online);
        }

        if (item.flag) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }
}
