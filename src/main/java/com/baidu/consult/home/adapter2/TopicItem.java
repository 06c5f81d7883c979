/*
 * Binds a `NewTopicItem` into a list row with the expert's avatar, topic title, name, professional
 * title, help count and price. `onViewCreated` caches the views, `onBind` fills them, and
 * `formatPrice` builds the styled price text. Tapping a row opens the expert detail screen for
 * that topic's user.
 */
package com.baidu.consult.home.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.NewTopicItem;
import com.baidu.consult.usercenter.view.AvatarImageView;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;

public class TopicItem extends ItemBinder<NewTopicItem> {
    /**
     * Assigned in `onViewCreated` and read by `onBind`.
     */
    private AvatarImageView avatarView;
    private TextView titleView;
    private TextView nameView;
    private TextView professionView;
    private TextView helpCountView;
    private TextView priceView;

    public TopicItem() {
        super(ResourceIds.layout.item_topic);
    }

    @Override
    protected void onViewCreated(Context ctx, View itemView) {
        avatarView = (AvatarImageView)itemView.findViewById(ResourceIds.id.im_topic_head);
        titleView = (TextView)itemView.findViewById(ResourceIds.id.tv_topic_title);
        nameView = (TextView)itemView.findViewById(ResourceIds.id.tv_customer_name);
        professionView = (TextView)itemView.findViewById(ResourceIds.id.tv_customer_profession);
        helpCountView = (TextView)itemView.findViewById(ResourceIds.id.tv_customer_helpcount);
        priceView = (TextView)itemView.findViewById(ResourceIds.id.tv_price);
    }

    @Override
    protected void onHolderCreated(final Context ctx, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is resolved when the click happens, so the launched screen uses the
                // user id of the entry currently bound to this holder.
                NewTopicItem topic = getItem(holder);
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(ctx, topic.topic.userInfo.userId));
            }
        });
    }

    @Override
    protected void onBind(Context ctx, NewTopicItem item, int position) {
        // `setSmallV(1)` is applied to every row with the same argument.
        avatarView.setHeaderUrl(item.topic.userInfo.avatar);
        avatarView.setSmallV(1);
        titleView.setText(item.topic.topicInfo.title);
        nameView.setText(item.topic.userInfo.displayName);
        professionView.setText(item.topic.userInfo.title);
        // Reads "帮助过N人" (helped N people), with `helpNum` inserted.
        helpCountView.setText("帮助过" + item.topic.userInfo.helpNum + "人");
        // Integer division by 100 drops the remainder: 19950 becomes 199.
        priceView.setText(formatPrice(ctx, item.topic.topicInfo.price / 100));
    }

    /**
     * For price 199 the text is "199元". The absolute-size `ds34` span and the bold span cover only
     * the 3 digits, so "元" keeps the view's default size and weight. `SPAN_EXCLUSIVE_EXCLUSIVE`
     * stops the spans from growing over text inserted at their edges.
     */
    private CharSequence formatPrice(Context ctx, int price) {
        String priceString = String.valueOf(price);
        Resources res = ctx.getResources();
        SpannableStringBuilder builder = new SpannableStringBuilder(priceString + "元");
        int textSize = res.getDimensionPixelSize(ResourceIds.dimen.ds34);
        builder.setSpan(new AbsoluteSizeSpan(textSize), 0, priceString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, priceString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }
}
