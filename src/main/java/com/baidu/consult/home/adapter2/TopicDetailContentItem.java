/*
 * Renders the rich content list of a `NewTopicSummary`'s topic into a `LinearLayout` inside a
 * topic detail row. The holder finds the container once. Each bind clears it and refills it
 * through `RichTextUtils`.
 */
package com.baidu.consult.home.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.NewTopicSummary;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;

public class TopicDetailContentItem extends ItemBinder {
    public static class ContentHolder extends ItemHolder {
        /**
         * Looked up once in the constructor and reused on every bind.
         */
        private LinearLayout contentContainer;

        public ContentHolder(View itemView) {
            super(itemView);
            contentContainer = (LinearLayout)itemView.findViewById(ResourceIds.id.topic_content_container);
        }
    }

    public TopicDetailContentItem(int layoutId) {
        super(ResourceIds.layout.item_topic_detail_content);
    }


    @Override
    protected ItemHolder createHolder(Context ctx, View itemView, int pos) {
        return createContentHolder(ctx, itemView, pos);
    }

    protected ContentHolder createContentHolder(Context ctx, View itemView, int pos) {
        return new ContentHolder(itemView);
    }

    @Override
    protected void bindItem(Context ctx, ItemHolder holder, Item item, int pos) {
        // Casts to `ContentHolder` and `NewTopicSummary`; any other type throws
        // `ClassCastException`.
        bindContent(ctx, (ContentHolder)holder, (NewTopicSummary)item, pos);
    }

    protected void bindContent(Context ctx, ContentHolder holder, NewTopicSummary item, int pos) {
        Resources res = ctx.getResources();
        // Holders are reused, so without this the new topic's views would be appended after the
        // previous topic's views.
        holder.contentContainer.removeAllViews();
        // The `ds40` dimension goes in as a pixel offset; `getDimensionPixelOffset` truncates any
        // fraction.
        RichTextUtils.fillContentLayout(holder.contentContainer,
                res.getDimensionPixelOffset(ResourceIds.dimen.ds40), item.topic.contentList);
    }
}
