/*
 * Binds an expert list cell: avatar, influence score, name, title, favourite and comment counts,
 * plus up to three topic entries. Views are looked up once in onViewCreated and reused on each
 * onBind. A tap on the whole row opens the expert detail with the user id and the cell's position;
 * a tap on a shown topic opens that topic's detail by topicId. The score and its label are hidden
 * for experts with fewer than 5 deals, and the topic label and divider are hidden when the expert
 * has no topics.
 */
package com.baidu.consult.home.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.adapter.cell.ExpertListCell;
import com.baidu.consult.usercenter.view.AvatarImageView;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.atom.TopicDetailActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserBrief;

import java.util.List;

public class ExpertItemHolder extends ItemBinder<ExpertListCell> {
    /**
     * The length of this array sets how many topic slots exist; adding an id adds a slot to both
     * arrays.
     */
    private static final int[] TOPIC_CONTAINER_IDS = {
            ResourceIds.id.expert_topic_name_container_1,
            ResourceIds.id.expert_topic_name_container_2,
            ResourceIds.id.expert_topic_name_container_3,
    };

    public AvatarImageView avatar;
    public TextView influenceNum;
    public TextView influenceLabel;
    public TextView name;
    public TextView title;
    public TextView collectNum;
    public TextView commentNum;
    public TextView topicLabel;
    public TextView[] topicNames;
    public FrameLayout[] topicContainers;
    public View divider;

    public ExpertItemHolder() {
        super(ResourceIds.layout.item_expert_list_item);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        avatar = (AvatarImageView) view.findViewById(ResourceIds.id.expert_avatar_civ);
        influenceNum = (TextView) view.findViewById(ResourceIds.id.expert_influence_num_tv);
        influenceLabel = (TextView) view.findViewById(ResourceIds.id.expert_influence_label_tv);
        name = (TextView) view.findViewById(ResourceIds.id.expert_name_tv);
        title = (TextView) view.findViewById(ResourceIds.id.expert_title_tv);
        collectNum = (TextView) view.findViewById(ResourceIds.id.expert_like_tv);
        commentNum = (TextView) view.findViewById(ResourceIds.id.expert_evaluate_tv);
        divider = view.findViewById(ResourceIds.id.expert_topic_divider);
        topicLabel = (TextView) view.findViewById(ResourceIds.id.expert_topic_label);

        topicNames = new TextView[TOPIC_CONTAINER_IDS.length];
        topicContainers = new FrameLayout[TOPIC_CONTAINER_IDS.length];

        for (int i = 0; i < TOPIC_CONTAINER_IDS.length; i++) {
            topicContainers[i] = (FrameLayout) view.findViewById(TOPIC_CONTAINER_IDS[i]);
            // Each container's first child must be the topic name TextView.
            topicNames[i] = (TextView) topicContainers[i].getChildAt(0);
        }
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // Set once per holder; the click reads the cell through getItem(holder) at click time, so
        // it uses whatever cell is bound then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpertListCell cell = getItem(holder);
                UserBrief user = cell.item.userInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId, cell.position));
            }
        });
    }

    @Override
    protected void onBind(final Context context, ExpertListCell cell, int position) {
        final UserBrief user = cell.item.userInfo;
        avatar.setHeaderUrl(user.avatar);
        avatar.setSmallV(1);
        influenceNum.setText(user.score);
        name.setText(user.displayName);
        title.setText(user.title);
        collectNum.setText(context.getString(ResourceIds.string.collect_num, user.favorNum));
        commentNum.setText(context.getString(ResourceIds.string.comment_num, user.commentNum));

        // 当专家完成的预约少于5个时，不显示影响力的分数
        if (cell.item.userInfo.dealNum < 5) {
            // Example: dealNum 4 hides both the number and the label; dealNum 5 shows both.
            influenceNum.setVisibility(View.GONE);
            influenceLabel.setVisibility(View.GONE);
        } else {
            influenceNum.setVisibility(View.VISIBLE);
            influenceLabel.setVisibility(View.VISIBLE);
        }

        List<NewTopicBrief> topics = cell.item.topicList;

        // Fills slots in order from the topic list; topics beyond the slot count are ignored.
        // Example: 2 topics show slots 0 and 1 and hide slot 2.
        for (int i = 0; i < topicNames.length; i++) {
            if (i < topics.size()) {
                final NewTopicBrief topic = topics.get(i);
                topicContainers[i].setVisibility(View.VISIBLE);
                topicNames[i].setText(topic.title);
                // onSaleStatus 1 puts the discount icon at the right end of the name; any other
                // value clears it, since the view may still show the icon from a previous bind.
                if (topic.onSaleStatus == 1) {
                    topicNames[i].setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, ResourceIds.drawable.ic_topic_discount, 0);
                } else {
                    topicNames[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                topicContainers[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentManager.launch(TopicDetailActivityConfig.createConfig(context, topic.topicId));
                    }
                });
            } else {
                topicContainers[i].setVisibility(View.GONE);
                // Clearing the listener stops a hidden, recycled slot from opening the topic it
                // showed before.
                topicContainers[i].setOnClickListener(null);
            }
        }

        // The label and divider are only shown when at least one topic slot is visible.
        if (topics.isEmpty()) {
            topicLabel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            topicLabel.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }
}
