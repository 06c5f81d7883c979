/*
 * Renders a section title row: the holder looks up the title TextView once when it is created, and
 * each bind sets the text and, optionally, an equal left and right margin taken from the item's
 * count.
 */
package com.baidu.iknow.core.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.consult.core.R;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.holder.HomeTitleHolder;
import com.baidu.iknow.core.item.StringIntItem;

public class HomeTitleAdapter extends ItemBinder {
    /**
     * The itemType argument is not used; every instance inflates the same title layout.
     */
    public HomeTitleAdapter(int itemType) {
        super(R.layout.home_title);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int type) {
        return createTitleHolder(context, itemView, type);
    }

    protected HomeTitleHolder createTitleHolder(Context context, View itemView, int type) {
        HomeTitleHolder holder = new HomeTitleHolder(itemView);
        holder.titleView = (TextView) itemView.findViewById(R.id.home_title_textview);
        return holder;
    }

    @Override
    protected void bindItem(Context context, ItemHolder itemHolder, Item item, int type) {
        bindTitle(context, (HomeTitleHolder) itemHolder, (StringIntItem) item, type);
    }

    protected void bindTitle(Context context, HomeTitleHolder holder, StringIntItem item, int type) {
        holder.titleView.setText(item.text);
        // Margins are written only when count is positive, so with count 0 a reused row keeps
        // whatever margins it already had; with count 16, both the left and right margins become
        // 16.
        if (item.count > 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.titleView.getLayoutParams();
            layoutParams.leftMargin = item.count;
            layoutParams.rightMargin = item.count;
        }
    }
}
