/*
 * Load-more row variant that adds an invisible spacer below the loadmore_layout view, applies its
 * own background and text colours with list padding, and gives the inherited layout field a fixed
 * height.
 */
package com.baidu.common.widgets.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.common.widgets.ResourceIds;

public class SecretLoadMoreView extends CommonLoadMoreImageView {

    public SecretLoadMoreView(Context context) {
        super(context);
        // The spacer is INVISIBLE rather than GONE, so it still takes the divider's height in
        // layout. Its BELOW rule places it under the view with id loadmore_layout when the parent
        // is a RelativeLayout.
        View view = new View(context);

        int height = context.getResources().getDimensionPixelSize(ResourceIds.Dimen.home_list_divider);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.BELOW, ResourceIds.Id.loadmore_layout);
        view.setLayoutParams(layoutParams);
        view.setVisibility(View.INVISIBLE);

        addView(view);
    }

    @Override
    public void initSkin() {
        super.initSkin(new ColorDrawable(getResources().getColor(ResourceIds.Color2.secret_bg)), getResources().getColorStateList(ResourceIds.Color2.detail_middletab_count_text));
        setPadding(getResources().getDimensionPixelSize(ResourceIds.Dimen.list_padding_left), 0,
                getResources().getDimensionPixelSize(ResourceIds.Dimen.list_padding_right), 0);
    }

    @Override
    protected void setLyLayoutParams() {
        if (mLy == null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(ResourceIds.Dimen.loadmore_item_height));
        mLy.setLayoutParams(params);
    }
}
