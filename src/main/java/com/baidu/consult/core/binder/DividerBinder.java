/*
 * Binds a SpacingItem onto a plain divider view, taking the view's height and background from the
 * item.
 */
package com.baidu.consult.core.binder;

import android.content.Context;
import android.view.View;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.R;
import com.baidu.consult.core.model.SpacingItem;

public class DividerBinder extends ItemBinder<SpacingItem> {

    private View view;

    public DividerBinder() {
        super(R.layout.item_common_divider);
    }

    @Override
    protected void onViewCreated( Context context,  View view) {
        this.view = view;
    }

    @Override
    protected void onHolderCreated( Context context,  ItemViewHolder holder) {
    }

    @Override
    protected void onBind( Context context,  SpacingItem item, int position) {
        // Changes the existing layout params in place; they exist because the view was inflated
        // against a parent. The spacing value is used directly as a pixel height.
        view.getLayoutParams().height = item.spacing;
        // colorRes must be a drawable or color resource id, since it goes to
        // setBackgroundResource.
        view.setBackgroundResource(item.colorRes);
    }
}
