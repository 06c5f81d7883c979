/*
 * Binds a DimenColorItem onto a divider row, setting its height from a dimension resource and its
 * background from a color resource.
 */
package com.baidu.consult.core.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.R;
import com.baidu.consult.core.model.DimenColorItem;

public class RecyclerDividerBinder extends ItemBinder<DimenColorItem> {

    private FrameLayout frame;

    public RecyclerDividerBinder() {
        super(R.layout.item_recycler_divider);
    }

    @Override
    protected void onViewCreated( Context context,  View view) {
        // The layout's root view must be a FrameLayout, or this cast throws ClassCastException.
        frame = (FrameLayout) view;
    }

    @Override
    protected void onHolderCreated( Context context,  ItemViewHolder holder) {
    }

    @Override
    protected void onBind(
             Context context,
             DimenColorItem item,
            int position) {
        // The params come from inflating the row against its parent, so they are present here.
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        // dimenRes is a dimension resource id. getDimensionPixelOffset truncates the pixel size,
        // so 1.5px becomes 1.
        params.height = context.getResources().getDimensionPixelOffset(item.dimenRes);
        frame.setLayoutParams(params);
        // colorRes is used as a resource id, not as a color value.
        frame.setBackgroundResource(item.colorRes);
    }
}
