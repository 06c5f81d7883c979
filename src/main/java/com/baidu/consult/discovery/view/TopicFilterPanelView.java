/*
 * A drop-down filter panel with two single-choice rows of text views and confirm and cancel
 * actions. Each row keeps a pending index that clicks change and an applied index that only
 * confirm changes. show() copies applied into pending and repaints the selection, so choices left
 * unconfirmed are dropped when the panel reopens. Confirm maps both pending indexes through
 * statusValues and typeValues, passes the values to the FilterConfirmListener and hides the panel.
 * Visibility is the only open or closed state, and toggle() reads it.
 */
package com.baidu.consult.discovery.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.helper.InflaterHelper;
import com.baidu.consult.discovery.DiscoveryResources;
import com.baidu.iknow.core.util.ArrayUtils;

/**
 * @file 发现页话题筛选控件
 */
public class TopicFilterPanelView extends FrameLayout implements View.OnClickListener {

    /**
     * Maps positions in the serviceTypeViews row to the values reported on confirm: child 0
     * reports 0, child 1 reports 2 and child 2 reports 1. The row must not have more children than
     * this array has entries.
     */
    private int[] statusValues = new int[] {0, 2, 1};
    /**
     * Maps positions in the rankConditionViews row to values: position i reports i + 1, so that
     * row can have at most seven children.
     */
    private int[] typeValues = new int[] {1, 2, 3, 4, 5, 6, 7};

    /**
     * Pending selection in the serviceTypeViews row; -1 means nothing is selected.
     */
    private int statusIndex;
    /**
     * Last confirmed or externally set selection, copied back into statusIndex on every show().
     */
    private int appliedStatusIndex;
    /**
     * The same pending and applied pair, for the rankConditionViews row.
     */
    private int typeIndex;
    private int appliedTypeIndex;

    private TextView[] serviceTypeViews;
    private TextView[] rankConditionViews;
    private TextView confirmView;
    private TextView cancelView;

    private FilterConfirmListener listener;

    public interface FilterConfirmListener {
        void onFilterConfirm(int status, int type);
    }

    public TopicFilterPanelView(Context context) {
        super(context);
        init(context);
    }

    public TopicFilterPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicFilterPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicFilterPanelView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Called from every constructor. It inflates the layout into this FrameLayout and collects
     * each row's children in child order, so array position equals layout position. Every child is
     * cast to TextView, so both containers must hold only TextViews.
     */
    public void init(Context context) {
        statusIndex = -1;
        appliedStatusIndex = -1;
        typeIndex = -1;
        appliedTypeIndex = -1;

        InflaterHelper.getInstance().inflate(context, DiscoveryResources.layout.view_topic_filter_panel, this);

        ViewGroup serviceTypeGroup = (ViewGroup) findViewById(DiscoveryResources.id.topic_service_type_container);
        serviceTypeViews = new TextView[serviceTypeGroup.getChildCount()];
        for (int i = 0; i < serviceTypeGroup.getChildCount(); i++) {
            serviceTypeViews[i] = (TextView) serviceTypeGroup.getChildAt(i);
        }

        ViewGroup rankConditionGroup = (ViewGroup) findViewById(DiscoveryResources.id.topic_rank_condition_container);
        rankConditionViews = new TextView[rankConditionGroup.getChildCount()];
        for (int i = 0; i < rankConditionGroup.getChildCount(); i++) {
            rankConditionViews[i] = (TextView) rankConditionGroup.getChildAt(i);
        }

        cancelView = (TextView) findViewById(DiscoveryResources.id.topic_filter_action_cancel);
        confirmView = (TextView) findViewById(DiscoveryResources.id.topic_filter_action_confirm);

        for (TextView view : serviceTypeViews) {
            view.setOnClickListener(this);
        }
        for (TextView view : rankConditionViews) {
            view.setOnClickListener(this);
        }
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // The confirm view is set selected once here; setSelectedIndex only touches the two row
        // arrays, so this state is never cleared.
        confirmView.setSelected(true);

        // Both panel containers send clicks to onClick, which tells them apart by type: a
        // LinearLayout click is ignored and a FrameLayout click hides the panel.
        findViewById(DiscoveryResources.id.topic_filter_panel_fl).setOnClickListener(this);
        findViewById(DiscoveryResources.id.topic_filter_panel_ll).setOnClickListener(this);
    }

    /**
     * Sets both pending and applied indexes by reverse lookup of the given values; for example,
     * status 2 and type 3 give index 1 and index 2. It does not repaint the rows; the next show()
     * does.
     */
    public void setTopicFilterStatus(int status, int type) {
        statusIndex = appliedStatusIndex = ArrayUtils.indexOf(statusValues, status);
        typeIndex = appliedTypeIndex = ArrayUtils.indexOf(typeValues, type);
    }

    public void setFilterConfirmListener(FilterConfirmListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        if (getVisibility() == View.GONE) {
            show();
        } else {
            hide();
        }
    }

    /**
     * Drops unconfirmed clicks by copying applied into pending before painting; an index of -1
     * leaves every view in that row deselected.
     */
    public void show() {
        statusIndex = appliedStatusIndex;
        typeIndex = appliedTypeIndex;
        setSelectedIndex(serviceTypeViews, appliedStatusIndex);
        setSelectedIndex(rankConditionViews, appliedTypeIndex);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            TextView target = (TextView) v;

            // The clicked view is looked up in both rows and then compared with both actions; a
            // TextView that matches none of them changes nothing.
            int idx = ArrayUtils.indexOf(serviceTypeViews, target);
            if (idx != -1) {
                statusIndex = idx;
                setSelectedIndex(serviceTypeViews, idx);
            }

            idx = ArrayUtils.indexOf(rankConditionViews, target);
            if (idx != -1) {
                typeIndex = idx;
                setSelectedIndex(rankConditionViews, idx);
            }

            // Cancel only hides the panel; pending clicks stay in statusIndex and typeIndex until
            // show() overwrites them.
            if (target == cancelView) {
                setVisibility(GONE);
            }

            if (target == confirmView) {
                appliedStatusIndex = statusIndex;
                appliedTypeIndex = typeIndex;
                if (listener != null) {
                    // Reports mapped values, not indexes: with statusIndex 2 and typeIndex 0, the
                    // listener receives 1 and 1.
                    listener.onFilterConfirm(statusValues[statusIndex], typeValues[typeIndex]);
                }
                setVisibility(GONE);
            }
        } else if (v instanceof LinearLayout) {
            // do nothing
        } else if (v instanceof FrameLayout) {
            setVisibility(GONE);
        }
    }

    /**
     * Selects only the view at selectIdx and deselects the rest; an out-of-range index, including
     * -1, leaves the whole row deselected.
     */
    private void setSelectedIndex(TextView[] views, int selectIdx) {
        for (int idx = 0; idx < views.length; idx++) {
            TextView target = views[idx];

            if (selectIdx != idx) {
                target.setSelected(false);
            } else {
                target.setSelected(true);
            }
        }
    }

}
