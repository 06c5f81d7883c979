/*
 * Shows one consultation topic card for an expert: title, description, current price with an
 * optional struck-through original price, a type icon and a per-session duration. onViewCreated
 * caches the views, and onHolderCreated sets one listener per holder that opens the topic detail
 * screen by topic id. onBind fills the views from the item's NewTopicBrief.
 */
package com.baidu.consult.user.expert.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.R;
import com.baidu.consult.user.item.NewTopicItem;
import com.baidu.iknow.core.atom.TopicDetailActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.util.TextHelper;

public class ExpertTopicViewHolder extends ItemBinder<NewTopicItem> {

    private TextView currentPriceView;
    private TextView originPriceView;
    private TextView titleView;
    private TextView contentView;
    private ImageView typeIcon;
    private TextView durationView;

    public ExpertTopicViewHolder() {
        super(R.layout.item_expert_detail_topic);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        currentPriceView = (TextView) view.findViewById(R.id.topic_current_price);
        originPriceView = (TextView) view.findViewById(R.id.topic_origin_price);
        titleView = (TextView) view.findViewById(R.id.topic_title);
        contentView = (TextView) view.findViewById(R.id.topic_content);
        typeIcon = (ImageView) view.findViewById(R.id.topic_type);
        durationView = (TextView) view.findViewById(R.id.topic_duration);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTopicItem item = getItem(holder);
                // Only topicId is passed to the config, not the whole brief.
                IntentManager.launch(TopicDetailActivityConfig.createConfig(context,
                        item.newTopic.topicId));
            }
        });
    }

    @Override
    protected void onBind(Context context, NewTopicItem item, int position) {
        NewTopicBrief topicBrief = item.newTopic;
        titleView.setText(topicBrief.title);
        contentView.setText(topicBrief.content);

        // Prices are stored in hundredths and shown with integer division, so an onSalePrice of
        // 1990 shows "19". The on-sale branch (status 1) also formats price through
        // expert_topic_price and strikes it through.
        if (topicBrief.onSaleStatus == 1) {
            currentPriceView.setText(String.valueOf(topicBrief.onSalePrice / 100));
            currentPriceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_topic_discount, 0, 0, 0);

            String originPrice = context.getString(R.string.expert_topic_price, topicBrief.price / 100);
            originPriceView.setText(TextHelper.strikethrough(originPrice));
            originPriceView.setVisibility(View.VISIBLE);
        } else {
            currentPriceView.setText(String.valueOf(topicBrief.price / 100));
            // Passing 0 for every side clears the discount icon that a recycled holder may still
            // carry from an on-sale topic, just as GONE hides its old original price.
            currentPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            originPriceView.setVisibility(View.GONE);
        }

        // Only type 1 uses the interview icon; every other type falls back to the online icon.
        // Both are set as the background rather than the image source.
        if (topicBrief.topicType == 1) {
            typeIcon.setBackgroundResource(R.drawable.ic_expert_topic_interview);
        } else {
            typeIcon.setBackgroundResource(R.drawable.ic_expert_topic_online);
        }

        // The duration value is inserted into the duration_every_time string resource, so its unit
        // and wording come from that resource.
        durationView.setText(context.getString(R.string.duration_every_time, topicBrief.duration));
    }
}
