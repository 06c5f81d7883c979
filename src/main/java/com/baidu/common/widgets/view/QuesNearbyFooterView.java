/*
 * List footer that switches between a loading state, with spinner and loading text, and an idle
 * state showing either a load-more prompt or a fixed end-of-list message.
 */
package com.baidu.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.common.widgets.ResourceIds;

public class QuesNearbyFooterView extends FrameLayout {

    private View rootView;
    private TextView label;
    private ProgressBar progressBar;

    public QuesNearbyFooterView(Context context) {
        super(context);
        initView(context);
    }

    public QuesNearbyFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children to it. rootView is
        // therefore this view, and the lookups below search those children.
        rootView = View.inflate(context, ResourceIds.Layout2.vw_ques_nearby_list_footer, this);
        label = (TextView) rootView.findViewById(ResourceIds.Id.label);
        progressBar = (ProgressBar) rootView.findViewById(ResourceIds.Id.progressBar);
    }

    public void onLoading() {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        label.setVisibility(View.VISIBLE);
        label.setText(ResourceIds.String.loading);
    }

    /**
     * Hides the spinner and picks the label text from hasData; the result is false in every case.
     */
    public boolean onNormal(boolean hasData) {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if(hasData) {
            label.setVisibility(View.VISIBLE);
            label.setText(ResourceIds.String.load_more);
        }else {
            label.setText("到底了,回到顶部刷新更多内容");
            label.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
