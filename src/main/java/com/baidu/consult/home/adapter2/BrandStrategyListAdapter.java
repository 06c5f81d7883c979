/*
 * Binds a GatherTopicData to a card with a cover image, a like count and like icon, a slogan, the
 * author's name and title, and a recommend reason. createHolder measures the card first: its width
 * is the screen width less a ds40 inset, and its height is two thirds of that. It stores both
 * sizes in fields, and bindItem reads them to request a cover image resized to the card. Tapping
 * the like count broadcasts EventBrandUserLikeClk with the topic to every registered listener.
 * Tapping anywhere else on the card opens the author's expert detail page by user id.
 */
package com.baidu.consult.home.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.GatherTopicData;
import com.baidu.consult.home.event.EventBrandUserLikeClk;
import com.baidu.consult.home.holder.TopicItemHolder;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.model.GatherTopicIntegrate;
import com.baidu.iknow.core.util.ImageUrlUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

/**
 * 品牌策划item的数据适配类
 */

public class BrandStrategyListAdapter extends ItemBinder<GatherTopicData, TopicItemHolder> {

    /**
     * Card width and height in pixels, computed in createHolder and read by bindItem to build the
     * resized cover URL. Both stay zero until a holder has been created.
     */
    private int screenWidth;
    private int itemHeight;

    public BrandStrategyListAdapter() {
        super(ResourceIds.layout.item_brand_strategy_list);
    }

    protected void bindItem(final Context context, TopicItemHolder holder, GatherTopicData item, int position) {
        final GatherTopicIntegrate integrate = item.gatherTopic;

        holder.avatar.getBuilder().setScaleType(ImageView.ScaleType.MATRIX).setMatrixScaleType(CustomImageView.MatrixScaleType.TOP_CROP)
                .build().url(ImageUrlUtils.getResizedImageUrl(integrate.userInfo.cover,screenWidth, itemHeight));
        holder.titleView.setText(String.valueOf(integrate.userInfo.favorNum) + "");
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener does not change the icon itself. The like state shown comes only
                // from favorMarked the next time the item is bound.
                EventBindingLocator.getNotifyAll(EventBrandUserLikeClk.class).onExpertLikeClk(integrate);
            }
        });

        // Both branches set the left drawable, so a recycled holder never keeps the previous
        // item's like icon.
        if (integrate.topicInfo.favorMarked) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.drawable.ic_activity_like_marked, 0, 0, 0);
        } else {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.drawable.ic_activity_like_unselected, 0, 0, 0);
        }
        holder.descView.setText(integrate.topicInfo.title);
        // The holder's fields are used as they stand: priceView shows the author's display name,
        // timeView the author's title and countView the recommend reason.
        holder.priceView.setText(integrate.userInfo.displayName);
        holder.timeView.setText(integrate.userInfo.title);
        holder.countView.setText(integrate.topicInfo.recommendReason + "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context captured from bindItem launches the detail page for this item's
                // userId.
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, integrate.userInfo.userId));
            }
        });
    }

    protected TopicItemHolder createHolder(Context context, View itemView, int position) {
        TopicItemHolder holder = new TopicItemHolder(itemView);
        holder.avatar = (CustomImageView) itemView.findViewById(ResourceIds.id.brand_strategy_item_img);
        holder.titleView = (TextView) itemView.findViewById(ResourceIds.id.brand_strategy_item_like);
        holder.descView = (TextView) itemView.findViewById(ResourceIds.id.brand_strategy_item_slogan);
        holder.priceView = (TextView) itemView.findViewById(ResourceIds.id.brand_strategy_item_author);
        holder.timeView = (TextView) itemView.findViewById(ResourceIds.id.brand_strategy_item_authortitle);
        holder.countView = (TextView) itemView.findViewById(ResourceIds.id.brand_strategy_item_reason);
        holder.container = (RelativeLayout) itemView.findViewById(ResourceIds.id.brand_strategy_header);

        // If ds40 resolves to 40 pixels on a 1080-pixel screen, the width is 1040 and itemHeight
        // is (int) (1040 / 1.5) = 693.
        screenWidth = AppEnvironment.getScreenWidth(context) - resources.getDimensionPixelOffset(ResourceIds.dimen.ds40);
        itemHeight = (int) (screenWidth / 1.5);
        // Only the header container gets the computed size. The image view inside it keeps the
        // params from the layout.
        ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = itemHeight;
        return holder;
    }
}
