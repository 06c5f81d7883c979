/*
 * Builds a load-more footer for a feed list that adds a thin divider below the load-more area and
 * removes the padding the base skin sets. The constructor adds the divider after super has run.
 * initSkin and setLyLayoutParams override base hooks to zero the padding and give mLy a fixed row
 * height.
 */
package com.baidu.common.widgets.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.common.widgets.ResourceIds;
import com.baidu.common.widgets.view.CommonLoadMoreImageView;

/**
 * 加载更多
 *
 */
public class FeedLoadMoreView extends CommonLoadMoreImageView {

    private View dividerView;

    public FeedLoadMoreView(Context context) {
        super(context);
        dividerView = new View(context);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The divider height comes from a dimension resource. It sits below loadmore_layout and
        // stays INVISIBLE, so it keeps its space without drawing.
        int height = context.getResources().getDimensionPixelSize(ResourceIds.Dimen.home_list_divider);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.BELOW, ResourceIds.Id.loadmore_layout);
        dividerView.setLayoutParams(layoutParams);
        dividerView.setVisibility(View.INVISIBLE);
        addView(dividerView);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void setLyLayoutParams() {
        if(mLy != null) {
            mLy.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(ResourceIds.Dimen.loadmore_item_height)));           
        }        
    }
}
