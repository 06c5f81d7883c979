/*
 * Shows a TextItem's text as an empty-list tip, optionally forcing the row's height from the item.
 */
package com.baidu.consult.core.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.R;
import com.baidu.consult.core.model.TextItem;

public class EmptyContentBinder extends ItemBinder<TextItem> {

    private TextView tipsView;
    private View view;

    public EmptyContentBinder() {
        super(R.layout.item_empty_content);
    }

    @Override
    protected void onViewCreated( Context context,  View view) {
        tipsView = (TextView) view.findViewById(R.id.empty_content_tips);
        this.view = view;
    }

    @Override
    protected void onHolderCreated( Context context,  ItemViewHolder holder) {
    }

    @Override
    protected void onBind( Context context,  TextItem item, int position) {
        tipsView.setText(item.text);
        // A size of 0 keeps the current height; any other value, for example 300, sets the height
        // to 300 pixels. When a reused view then binds an item with size 0, it keeps the height it
        // was given earlier.
        if (item.size != 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = item.size;
            view.setLayoutParams(params);
        }
    }
}
