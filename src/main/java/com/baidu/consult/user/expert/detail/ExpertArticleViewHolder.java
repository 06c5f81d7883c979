/*
 * Renders one article card on the expert detail page from a PersonalPieceItem's integrate data:
 * cover image, title, formatted creation time and view count. onViewCreated caches the row's views
 * in fields, onHolderCreated adds one click listener per holder that opens the article's target
 * link, and onBind refills the cached views for each item. onBind therefore depends on
 * onViewCreated having run first.
 */
package com.baidu.consult.user.expert.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.R;
import com.baidu.consult.user.item.PersonalPieceItem;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.MessageNavigator;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class ExpertArticleViewHolder extends ItemBinder<PersonalPieceItem> {

    private CustomImageView coverImage;
    private TextView titleView;
    private TextView createTimeView;
    private TextView viewCountView;

    public ExpertArticleViewHolder() {
        super(R.layout.item_expert_detail_article);
    }

    @Override
    protected void onViewCreated(final Context context, View view) {
        coverImage = (CustomImageView) view.findViewById(R.id.article_cover);
        titleView = (TextView) view.findViewById(R.id.article_title);
        createTimeView = (TextView) view.findViewById(R.id.article_create_time);
        viewCountView = (TextView) view.findViewById(R.id.article_seen_count);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // The item is looked up from the holder when clicked, not captured here, because this
        // listener is attached once while the holder is rebound to different items.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalPieceItem item = getItem(holder);
                MessageNavigator.openLink(context, item.integrate.tarUrl);
            }
        });
    }

    @Override
    protected void onBind(final Context context, PersonalPieceItem item, int position) {
        titleView.setText(item.integrate.title);
        coverImage.url(item.integrate.cover);
        // A count of zero hides the field entirely. Both branches set visibility, so a recycled
        // row never keeps the state of its previous item.
        if (item.integrate.viewCount != 0) {
            viewCountView.setText(String.valueOf(item.integrate.viewCount));
            viewCountView.setVisibility(View.VISIBLE);
        } else {
            viewCountView.setVisibility(View.GONE);
        }
        createTimeView.setText(CommonUtils.formatDate(item.integrate.createTime));
        viewCountView.setText(String.valueOf(item.integrate.viewCount));
    }
}
