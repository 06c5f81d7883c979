/*
 * Binds a feed row showing an expert's published piece: the author's avatar, name and title, plus
 * the piece's title, text and cover. Views are looked up once in onViewCreated, clicks are wired
 * once per holder in onHolderCreated, and onBind refills everything from the FeedArticleItem for
 * each position. Tapping the row reports a stat event and opens the piece's link; tapping the
 * author's avatar, name or title opens that expert's profile.
 */
package com.baidu.consult.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.feed.FeedResources;
import com.baidu.consult.feed.item.FeedArticleItem;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.PersonalPieceIntegrate;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.support.MessageNavigator;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * 专家作品信息流视图
 */
public class ExpertWorkViewHolder extends ItemBinder<FeedArticleItem> {

    private CustomImageView avatarView;

    private TextView titleView;

    private TextView nameView;

    private TextView workTitleView;

    private TextView contentView;

    private CustomImageView coverView;

    private CustomImageView flagView;

    private View dividerView;

    public ExpertWorkViewHolder() {
        // The layout resource inflated for every row of this type.
        super(FeedResources.layout.item_feed_expert_work);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        avatarView = (CustomImageView) view.findViewById(FeedResources.id.expert_avatar);
        titleView = (TextView) view.findViewById(FeedResources.id.expert_title);
        nameView = (TextView) view.findViewById(FeedResources.id.expert_name);
        workTitleView = (TextView) view.findViewById(FeedResources.id.expert_work_title);
        contentView = (TextView) view.findViewById(FeedResources.id.expert_work_content);
        coverView = (CustomImageView) view.findViewById(FeedResources.id.expert_work_cover);
        flagView = (CustomImageView) ViewUtils.findView(view, FeedResources.id.ivFlag);
        dividerView = ViewUtils.findView(view, FeedResources.id.divVer);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // The item is fetched through getItem(holder) when clicked, so a recycled holder follows
        // its current binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatLog.reportEvent("logFeedItemClick", "contentType", "article");
                FeedArticleItem item = getItem(holder);
                // The target is a link from the item handed to MessageNavigator, rather than a
                // fixed detail screen as in the other holders.
                MessageNavigator.openLink(context, item.article.tarUrl);
            }
        });
        // The avatar, name and title handlers are identical, and all lead to the author's profile.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedArticleItem item = getItem(holder);
                UserBrief user = item.article.authorInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedArticleItem item = getItem(holder);
                UserBrief user = item.article.authorInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedArticleItem item = getItem(holder);
                UserBrief user = item.article.authorInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
    }

    @Override
    protected void onBind(Context context, FeedArticleItem data, int position) {
        UserBrief author = data.article.authorInfo;
        avatarView.url(author.avatar);
        titleView.setText(author.title);
        nameView.setText(author.displayName);

        // userType 2 shows the flag and hides the divider; other values do the reverse. Both views
        // are set in each branch so a reused holder drops the previous item's state.
        if (author.userType == 2) {
            flagView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        } else {
            flagView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }

        // The same data.article object also supplies authorInfo above, so the author and the piece
        // always come from one object.
        PersonalPieceIntegrate article = data.article;
        workTitleView.setText(article.title);
        contentView.setText(article.content);
        coverView.url(article.cover);
    }
}
