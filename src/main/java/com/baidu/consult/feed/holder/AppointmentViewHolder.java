/*
 * Binds a feed row for an expert who accepted a student's topic booking. onViewCreated looks up
 * the child views once, onHolderCreated attaches click handlers once per holder, and onBind fills
 * the views from the FeedTopicItem at each position. A click opens the topic detail or the
 * expert's profile, and a click on the whole row also reports a stat event. Prices are shown as
 * integer quotients of the stored amounts by 100, with a struck-through regular price when a sale
 * is on.
 */
package com.baidu.consult.feed.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.feed.FeedResources;
import com.baidu.consult.feed.item.FeedTopicItem;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.atom.TopicDetailActivityConfig;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.core.util.TextHelper;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * 预约接答信息流视图
 */
public class AppointmentViewHolder extends ItemBinder<FeedTopicItem> {

    private CustomImageView avatarView;

    private TextView titleView;

    private TextView nameView;

    private TextView feedInfoView;

    private TextView topicPriceView;

    private TextView originPriceView;

    private TextView topicTitleView;

    private TextView topicContentView;

    private TextView durationView;

    private ImageView typeView;

    private CustomImageView flagView;

    private View dividerView;

    public AppointmentViewHolder() {
        super(FeedResources.layout.item_feed_appointment);
    }

    @Override
    protected void onViewCreated(final Context context, View view) {
        avatarView = (CustomImageView) view.findViewById(FeedResources.id.expert_avatar);
        titleView = (TextView) view.findViewById(FeedResources.id.expert_title);
        nameView = (TextView) view.findViewById(FeedResources.id.expert_name);
        feedInfoView = (TextView) view.findViewById(FeedResources.id.expert_feed_info);
        topicPriceView = (TextView) view.findViewById(FeedResources.id.expert_topic_price);
        originPriceView = (TextView) view.findViewById(FeedResources.id.topic_origin_price);
        topicTitleView = (TextView) view.findViewById(FeedResources.id.expert_topic_title);
        topicContentView = (TextView) view.findViewById(FeedResources.id.expert_topic_content);
        durationView = (TextView) view.findViewById(FeedResources.id.expert_topic_duration);
        typeView = (ImageView) view.findViewById(FeedResources.id.expert_topic_type);
        // The flag and vertical divider are found through ViewUtils.findView rather than a cast of
        // findViewById; onBind toggles these two as a pair.
        flagView = (CustomImageView) ViewUtils.findView(view, FeedResources.id.ivFlag);
        dividerView = ViewUtils.findView(view, FeedResources.id.divVer);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // Handlers read the item through getItem(holder) at click time, so a recycled holder opens
        // the item it shows now rather than the one present when the listener was set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatLog.reportEvent("logFeedItemClick", "contentType", "topic");
                FeedTopicItem item = getItem(holder);
                String id = item.topic.topicInfo.topicId;
                IntentManager.launch(TopicDetailActivityConfig.createConfig(context, id));
            }
        });
        // Avatar, name and title each open the same profile, that of the expert rather than the
        // student on the topic.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedTopicItem item = getItem(holder);
                UserBrief user = item.topic.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedTopicItem item = getItem(holder);
                UserBrief user = item.topic.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedTopicItem item = getItem(holder);
                UserBrief user = item.topic.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
    }

    @Override
    protected void onBind(Context context, FeedTopicItem data, int position) {
        UserBrief expert = data.topic.expertInfo;
        avatarView.url(expert.avatar);
        titleView.setText(expert.title);
        nameView.setText(expert.displayName);

        UserBrief student = data.topic.userInfo;
        // The header line names the student who made the booking, taken from topic.userInfo, not
        // the expert.
        feedInfoView.setText("接受了学员" + student.displayName + "的话题预约");

        // Unlike the other feed holders, the flag here depends on the student's userType: 2 shows
        // the flag and hides the divider, and any other value does the reverse. Both branches set
        // both views because a recycled holder keeps the previous item's visibility.
        if (student.userType == 2) {
            flagView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        } else {
            flagView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }

        Resources resource = context.getResources();
        NewTopicBrief topic = data.topic.topicInfo;
        topicTitleView.setText(topic.title);
        topicContentView.setText(topic.content);
        // The duration is inserted into a formatted string resource.
        durationView.setText(resource.getString(FeedResources.string.duration_every_time, topic.duration));

        // With onSaleStatus 1, the sale price becomes the main figure and the regular price
        // appears struck through with the literal 元/次 suffix. Division by 100 is integer, so a
        // price of 1999 shows as 19.
        if (topic.onSaleStatus == 1) {
            topicPriceView.setText(String.valueOf(topic.onSalePrice / 100));
            originPriceView.setVisibility(View.VISIBLE);
            originPriceView.setText(TextHelper.strikethrough(topic.price / 100 + "元/次"));
        } else {
            topicPriceView.setText(String.valueOf(topic.price / 100));
            originPriceView.setVisibility(View.GONE);
        }

        // topicType 1 gets the interview icon; every other value falls back to the online icon.
        if (topic.topicType == 1) {
            typeView.setBackgroundResource(FeedResources.drawable.ic_expert_topic_interview);
        } else {
            typeView.setBackgroundResource(FeedResources.drawable.ic_expert_topic_online);
        }
    }
}
