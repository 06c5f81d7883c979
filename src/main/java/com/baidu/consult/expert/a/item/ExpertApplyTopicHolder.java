/*
 * Binds a NewTopicItem to a topic card showing the price, an optional struck-through original
 * price, the duration, title, content summary and a type icon. Tapping the card opens the topic
 * manager for that topic. When the topic has a matching entry in ExpertCache.topicBriefs, that
 * entry is used instead of the item's own brief. Tapping delete sends a topic-delete event
 * carrying the item's brief through the EventExpertDetailManage notify-all binding.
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
import com.baidu.consult.expert.adapter.model.NewTopicItem;
import com.baidu.consult.expert.cache.ExpertCache;
import com.baidu.consult.expert.event.EventExpertDetailManage;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.atom.ExpertTopicManagerActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.util.TextHelper;
import com.baidu.iknow.yap.core.EventBindingLocator;

/**
 * 专家主题
 *
 */
public class ExpertApplyTopicHolder extends ItemBinder<NewTopicItem> {

    public RelativeLayout topicContainer;

    public TextView priceView;

    // original price, shown when on sale
    public TextView discountView;

    public TextView statusView;

    public TextView titleView;

    public TextView contentView;

    public TextView durationView;

    public TextView deleteView;

    // topic type icon
    public ImageView typeView;

    public ExpertApplyTopicHolder() {
        super(R2.layout.item_expert_apply_topic);
    }

    @Override
    protected void onViewCreated(Context mContext, View rootView) {
        topicContainer = (RelativeLayout) rootView.findViewById(R2.id.expert_topic_container);
        priceView = (TextView) rootView.findViewById(R2.id.expert_topic_price);
        discountView = (TextView) rootView.findViewById(R2.id.expert_topic_discount);
        statusView = (TextView) rootView.findViewById(R2.id.expert_topic_status);
        titleView = (TextView) rootView.findViewById(R2.id.expert_topic_title);
        contentView = (TextView) rootView.findViewById(R2.id.expert_topic_content);
        durationView = (TextView) rootView.findViewById(R2.id.expert_topic_duration);
        deleteView = (TextView) rootView.findViewById(R2.id.expert_topic_delete);
        typeView = (ImageView) rootView.findViewById(R2.id.expert_topic_type);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        topicContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTopicItem item = getItem(holder);
                NewTopicBrief brief = item.topic;

                // An index of -1 is treated as not found, and the item's own brief is kept; any
                // other index swaps in the cached brief at that position.
                int index = ExpertCache.indexOfTopic(ExpertCache.topicBriefs, item.topic);
                if (index != -1) {
                    brief = ExpertCache.topicBriefs.get(index);
                }
                IntentManager.launch(ExpertTopicManagerActivityConfig.createConfig(context, brief, true));
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTopicItem item = getItem(holder);
                NewTopicBrief brief = item.topic;
                // No confirmation and no list change happen here; the item's brief is passed to
                // the event as it is.
                EventBindingLocator.getNotifyAll(EventExpertDetailManage.class)
                        .onExpertTopicDelete(brief);
            }
        });
    }

    @Override
    protected void onBind(Context context, NewTopicItem item, int position) {

        NewTopicBrief brief = item.topic;

        Resources resource = context.getResources();

        // onSaleStatus 1 means on sale; any other value takes the regular-price branch.
        if (brief.onSaleStatus == 1) {//on sale
            priceView.setCompoundDrawablesWithIntrinsicBounds(R2.drawable.ic_topic_discount, 0, 0, 0);
            discountView.setVisibility(View.VISIBLE);
            // Prices are divided by 100 before display; for example, onSalePrice 9900 shows as 99,
            // and price 19900 fills the struck-through original as 199.
            priceView.setText(String.valueOf(brief.onSalePrice / 100));
            discountView.setText(TextHelper.strikethrough(resource.getString(R2.string.expert_topic_price, brief.price / 100)));
        } else {//off sale
            // The drawable is cleared with zeros and the original price is hidden, so an earlier
            // on-sale bind of this view leaves no icon or struck price behind.
            priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            priceView.setText(String.valueOf(brief.price / 100));
            discountView.setVisibility(View.GONE);
        }

        durationView.setText(resource.getString(R2.string.duration_every_time, brief.duration));

        titleView.setText(brief.title);
        // replace removes only newline characters and keeps spaces, unlike the regex used on the
        // brief card.
        contentView.setText(brief.content.replace("\n", ""));

        // topicType 1 gets the interview icon, and every other value gets the online icon.
        if (brief.topicType == 1) {
            typeView.setBackgroundResource(R2.drawable.ic_expert_topic_interview);
        } else {
            typeView.setBackgroundResource(R2.drawable.ic_expert_topic_online);
        }

        // Set on every bind, so the delete action always shows on this card.
        deleteView.setVisibility(View.VISIBLE);
    }
}
