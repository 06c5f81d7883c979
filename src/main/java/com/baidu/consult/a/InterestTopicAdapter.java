/*
 * Builds one card from an order's related topics: each topic becomes a row with the author's
 * avatar, topic title, name and job title, and tapping a row opens that author's expert detail
 * page. The ItemBinder hooks createHolder and bindItem hand off to the typed createViewHolder and
 * bindTopicHolder. The container is found once when the holder is created and is refilled on every
 * bind.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.R;
import com.baidu.consult.holder.ContainerHolder;
import com.baidu.consult.item.InterestTopicItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.model.NewTopicIntegrate;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

import java.util.List;

public class InterestTopicAdapter extends ItemBinder {
    /**
     * Looks up the topic container once per holder, so each bind only has to refill it.
     */
    protected ContainerHolder createViewHolder(Context context, View root, int type) {
        ContainerHolder holder = new ContainerHolder(root);

        holder.containerLayout = (LinearLayout) root.findViewById(R.id.topic_container);

        return holder;
    }

    protected void bindTopicHolder(Context context, ContainerHolder holder, InterestTopicItem item, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        Resources r = context.getResources();
        // Without this, rebinding a recycled holder would append new rows after the previous
        // item's rows.
        holder.containerLayout.removeAllViews();
        final List<NewTopicIntegrate> topicList = item.bundle.orderDetail.relatedTopicList;
        int size = topicList.size();
        for (int i = 0; i < size; i++) {
            final NewTopicIntegrate topic = topicList.get(i);

            // Inflated with the container as parent but not attached, so the row gets the
            // container's layout params and is added explicitly further down.
            View include = inflater.inflate(R.layout.item_intrest_topic, holder.containerLayout, false);

            CustomImageView avatarView = (CustomImageView) include.findViewById(R.id.avatar);
            // Shows the default avatar both while the image loads and when the URL fails.
            avatarView.getBuilder().setPlaceholderDrawable(R.drawable.default_avatar).setErrorDrawable(R.drawable.default_avatar).build().url(topic.userInfo.avatar);

            TextView tv = (TextView) include.findViewById(R.id.topic_title);
            tv.setText(topic.topicInfo.title);

            tv = (TextView) include.findViewById(R.id.user_name);
            tv.setText(topic.userInfo.displayName);

            tv = (TextView) include.findViewById(R.id.user_job);
            tv.setText(topic.userInfo.title);

            // The listener captures this iteration's topic, so each row opens its own author's
            // page by user id.
            include.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.launch(ExpertDetailActivityConfig.createConfig(v.getContext(), topic.userInfo.userId));
                }
            });

            holder.containerLayout.addView(include);
            //隐藏兴趣问题的最后一项的下划线
            if (i != 2) {
                View junxian = new View(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, r.getDimensionPixelSize(R.dimen.ds1));
                junxian.setBackgroundColor(0xFFe5e5e5);
                holder.containerLayout.addView(junxian, lp);
            }
        }
    }

    @Override
    protected ItemHolder createHolder(Context context, View root, int type) {
        return createViewHolder(context, root, type);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindTopicHolder(context, (ContainerHolder) holder, (InterestTopicItem) item, position);
    }

    public InterestTopicAdapter(int itemResId) {
        super(R.layout.item_order_intrest_topic);
    }
}
