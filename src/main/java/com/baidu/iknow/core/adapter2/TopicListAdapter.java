/*
 * Binds one topic row per item. It fills the holder's avatar, name, title, job title, location,
 * score and help count from the item's topic and its author, then makes the whole row open that
 * author's expert detail screen. Holder creation and binding go through protected hooks that
 * subclasses can override, and the itemType argument is ignored.
 */
package com.baidu.iknow.core.adapter2;

import android.content.Context;
import android.view.View;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.core.R;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.holder.TopicHolder;
import com.baidu.iknow.core.item.TopicItem;
import com.baidu.iknow.core.model.NewTopicIntegrate;

public class TopicListAdapter extends ItemBinder {

    public TopicListAdapter(int itemType) {
        super(R.layout.item_topic_list);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int type) {
        return createTopicHolder(context, itemView, type);
    }

    protected TopicHolder createTopicHolder(Context context, View itemView, int type) {
        return new TopicHolder(itemView);
    }

    @Override
    protected void bindItem(final Context context, ItemHolder itemHolder, Item item, int type) {
        bindTopic(context, (TopicHolder) itemHolder, (TopicItem) item, type);
    }

    protected void bindTopic(final Context context, final TopicHolder holder, final TopicItem item, final int type) {
        final NewTopicIntegrate topic = item.topic;
        // The default avatar serves as both the loading placeholder and the error image, so a
        // missing or failed avatar still shows a picture.
        holder.avatarView.getBuilder().setPlaceholderDrawable(R.drawable.default_avatar)
                .setErrorDrawable(R.drawable.default_avatar).build().url(topic.userInfo.avatar);
        holder.nameView.setText(topic.userInfo.displayName);
        holder.titleView.setText(topic.topicInfo.title);
        holder.jobTitleView.setText(topic.userInfo.title);
        holder.locationView.setCityAndRegion(topic.userInfo.cityName, topic.userInfo.region);
        // Experts with fewer than five deals get no score: a dealNum of 4 hides the score view and
        // 5 shows it. Both branches set visibility because holders are reused between rows.
        if (topic.userInfo.dealNum < 5) {
            holder.scoreView.setVisibility(View.GONE);
        } else {
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.scoreView.setText(topic.userInfo.score);
        }
        holder.helpNumView.setText(context.getString(R.string.help_num, topic.userInfo.helpNum));
        // A new listener is set on every bind, so a recycled row always opens the expert of the
        // topic it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(
                        context, topic.userInfo.userId, 100));
            }
        });
    }
}
