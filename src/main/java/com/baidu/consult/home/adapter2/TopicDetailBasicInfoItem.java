/*
 * Binds `NewTopicData` into the topic detail header: title, expert name and title, price with an
 * optional sale price, type icon, duration, comment count and location. `createHolder` looks up
 * the views once into a `BasicInfoHolder`. `bindItem` casts to `BasicInfoHolder` and
 * `NewTopicData`, so this binder must only receive that item type.
 */
package com.baidu.consult.home.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.NewTopicData;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.util.TextHelper;

public class TopicDetailBasicInfoItem extends ItemBinder {
    /**
     * The fields are public and are assigned in `createBasicInfoHolder`, not in the constructor.
     */
    public static class BasicInfoHolder extends ItemHolder {

        public TextView priceView;
        public TextView discountView;
        public TextView titleView;
        public ImageView typeIcon;
        public TextView durationView;
        public TextView dealNumberView;
        public TextView addressView;
        public TextView expertNameView;
        public TextView expertTitleView;

        public BasicInfoHolder(View itemView) {
            super(itemView);
        }
    }

    public TopicDetailBasicInfoItem(int layoutId) {
        super(ResourceIds.layout.item_topic_detail_basic_info);
    }


    @Override
    protected void bindItem(Context ctx, ItemHolder holder, Item item, int pos) {
        // A holder or item of another type throws `ClassCastException` here.
        bindBasicInfo(ctx, (BasicInfoHolder)holder, (NewTopicData)item, pos);
    }

    @Override
    protected ItemHolder createHolder(Context ctx, View itemView, int pos) {
        return createBasicInfoHolder(ctx, itemView, pos);
    }

    /**
     * Each `findViewById` runs once per holder, so binding itself does no view lookups.
     */
    protected BasicInfoHolder createBasicInfoHolder(Context ctx, View itemView, int pos) {
        BasicInfoHolder holder = new BasicInfoHolder(itemView);
        holder.titleView = (TextView) itemView.findViewById(ResourceIds.id.topic_title_tv);
        holder.priceView = (TextView) itemView.findViewById(ResourceIds.id.topic_price_tv);
        holder.discountView = (TextView) itemView.findViewById(ResourceIds.id.topic_discount_tv);
        holder.expertNameView = (TextView) itemView.findViewById(ResourceIds.id.topic_expert_name);
        holder.expertTitleView = (TextView) itemView.findViewById(ResourceIds.id.topic_expert_title);
        holder.durationView = (TextView) itemView.findViewById(ResourceIds.id.topic_duration_tv);
        holder.typeIcon = (ImageView) itemView.findViewById(ResourceIds.id.topic_type_iv);
        holder.dealNumberView = (TextView) itemView.findViewById(ResourceIds.id.deal_number_tv);
        holder.addressView = (TextView) itemView.findViewById(ResourceIds.id.address_tv);
        return holder;
    }


    protected void bindBasicInfo(Context ctx, BasicInfoHolder holder, NewTopicData item, int pos) {
        // title
        holder.titleView.setText(item.topic.title);
        holder.expertNameView.setText(item.user.displayName);
        holder.expertTitleView.setText(item.user.title);

        // Only `onSaleStatus` 1 counts as on sale. Prices are divided by 100 with integer
        // division: `onSalePrice` 9950 shows "99", and `price` 19900 is formatted into the
        // struck-through text as 199.
        if (item.topic.onSaleStatus == 1) {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.priceView.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.drawable.ic_topic_discount, 0, 0, 0);
            holder.priceView.setText(String.valueOf(item.topic.onSalePrice / 100));
            holder.discountView.setText(TextHelper.strikethrough(ctx.getString(ResourceIds.string.expert_topic_price,
                    item.topic.price / 100)));
        } else {
            // Any other status hides the discount text and clears the sale drawable, so a reused
            // view does not keep the sale icon.
            holder.discountView.setVisibility(View.GONE);
            holder.priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.priceView.setText(String.valueOf(item.topic.price / 100));
        }

        // `topicType` 1 picks the interview icon; every other value gets the online icon.
        if (item.topic.topicType == 1) {
            holder.typeIcon.setBackgroundResource(ResourceIds.drawable.ic_topic_type_interview);
        } else {
            holder.typeIcon.setBackgroundResource(ResourceIds.drawable.ic_topic_type_online);
        }

        // `duration` and `commentNum` are formatted through string resources rather than set as
        // raw numbers.
        holder.durationView.setText(ctx.getString(ResourceIds.string.duration_every_time, item.topic.duration));
        holder.dealNumberView.setText(ctx.getString(ResourceIds.string.comment_num, item.user.commentNum));
        // City and region are joined with " · ", for example "A" and "B" become "A · B".
        holder.addressView.setText(item.user.cityName + " · " + item.user.region);
    }

}
