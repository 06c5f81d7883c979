/*
 * Renders one expert topic card with a cover image, expert name, title, help count, topic title,
 * price and a type badge. onViewCreated caches the child views, onHolderCreated sizes the cover to
 * the screen width and makes the whole card open the expert's detail page, and onBind fills the
 * views from the cell's topic and user data. The cell's expanded flag decides whether the header
 * shows and which color fills the spacer. The price is shown in whole units, with its digits
 * enlarged and bolded by formatPrice.
 */
package com.baidu.consult.home.adapter.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.adapter.cell.NewTopicCell;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class ExpertTopicItem extends ItemBinder<NewTopicCell> {
    private ViewGroup header;
    private CustomImageView cover;
    private TextView title;
    private TextView helpCount;
    private TextView name;
    private TextView topicTitle;
    private TextView price;
    private ImageView type;
    private View space;

    public ExpertTopicItem() {
        super(ResourceIds.layout.item_home_expert_topic);
    }

    @Override
    protected void onViewCreated(Context context, View parent) {
        header = (ViewGroup) parent.findViewById(ResourceIds.id.home_expert_topic_header);
        space = parent.findViewById(ResourceIds.id.home_expert_topic_space);
        cover = (CustomImageView) parent.findViewById(ResourceIds.id.home_topic_expert_cover);
        title = (TextView) parent.findViewById(ResourceIds.id.home_topic_expert_title);
        helpCount = (TextView) parent.findViewById(ResourceIds.id.expert_help_count);
        name = (TextView) parent.findViewById(ResourceIds.id.home_topic_expert_name);
        topicTitle = (TextView) parent.findViewById(ResourceIds.id.home_topic_title);
        price = (TextView) parent.findViewById(ResourceIds.id.home_topic_price);
        type = (ImageView) parent.findViewById(ResourceIds.id.home_topic_type);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // Cover height follows the width by a fixed ratio, cast to int: on a 1000-pixel-wide
        // screen the cover becomes 1000 by 694.
        final ViewGroup.LayoutParams params = cover.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = (int) (params.width * 0.6944444444444444);
        cover.setLayoutParams(params);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell is resolved at click time, so a recycled holder opens the expert it
                // currently shows; the expert id comes from the topic's user info.
                NewTopicCell data = getItem(holder);
                String expertId = data.topic.userInfo.userId;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, expertId));
            }
        });
    }

    @Override
    protected void onBind(Context context, NewTopicCell data, int position) {
        NewTopicBrief topic = data.topic.topicInfo;
        UserBrief user = data.topic.userInfo;
        Resources res = context.getResources();

        topicTitle.setText(topic.title);
        name.setText(user.displayName);
        cover.url(user.cover);

        // Counts below 10 hide the label entirely; 10 or more are formatted into the help_num
        // string resource.
        if (user.helpNum < 10) {
            helpCount.setVisibility(View.GONE);
        } else {
            helpCount.setVisibility(View.VISIBLE);
            helpCount.setText(res.getString(ResourceIds.string.help_num, user.helpNum));
        }
        title.setText(user.title);

        // An expanded cell shows the header and paints the spacer with general_color_3; otherwise
        // the header is gone and the spacer uses general_color_101. Both branches set both views,
        // so a recycled holder never keeps the previous cell's state.
        if (data.expanded) {
            header.setVisibility(View.VISIBLE);
            space.setBackgroundColor(
                ResourceUtils.getColor(context, ResourceIds.color.general_color_3));
        } else {
            header.setVisibility(View.GONE);
            space.setBackgroundColor(ResourceUtils.getColor(context, ResourceIds.color.general_color_101));
        }

        // Integer division drops any remainder: a stored price of 2550 displays as 25, and
        // anything under 100 displays as 0.
        int priceValue = topic.price / 100;
        price.setText(formatPrice(context, priceValue));
        // Type 1 gets the interview badge; every other value falls back to the online badge.
        if (topic.topicType == 1) {
            type.setBackgroundResource(ResourceIds.drawable.ic_expert_topic_interview);
        } else {
            type.setBackgroundResource(ResourceIds.drawable.ic_expert_topic_online);
        }
    }

    /**
     * Builds the number followed by "元" and applies an absolute text size from ds34 plus bold only
     * to the digits (range 0 to word.length()), leaving the unit character in the view's own
     * style. For 25 both spans cover "25" in "25元".
     */
    private CharSequence formatPrice(Context context, int price) {
        String word = String.valueOf(price);

        Resources res = context.getResources();
        SpannableStringBuilder priceStr = new SpannableStringBuilder(word + "元");
        priceStr.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(ResourceIds.dimen.ds34)),
            0, word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStr.setSpan(new StyleSpan(Typeface.BOLD), 0,
            word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceStr;
    }
}
