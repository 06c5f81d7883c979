/*
 * Draws a five-step order progress bar from an inflated layout, where each step has a title, left
 * and right line segments, a current-step marker and a bottom view. initViews gathers these
 * children by position from three containers, so the child order in the layout defines the step
 * order. setStatus maps a status code to a step index and restyles every step relative to it.
 * setIndicatorActive switches each segment between a taller white style and a shorter
 * line-coloured one.
 */
package com.baidu.consult.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.consult.R;

public class OrderStatusView extends FrameLayout {

    private View[] leftIndicators, rightIndicators, currentIndicators;
    private TextView[] titleViews;
    private View[] bottomViews;
    private View leftIndicator;
    private Context context;
    private String[] titles;

    private int activeHeight;
    private int inactiveHeight;

    public OrderStatusView(Context context) {
        super(context);
        initViews(context);
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrderStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Active segments take the ds4 dimension as their height and inactive ones take ds2, both
        // read once in pixels.
        activeHeight = (int) (this.context.getResources().getDimensionPixelSize(R.dimen.ds4));
        inactiveHeight = (int) ( this.context.getResources().getDimensionPixelSize(R.dimen.ds2));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_order_status, this, true);
        ViewGroup indicatorContainer = (ViewGroup) this.findViewById(R.id.order_status_indicator_container_ll);

        leftIndicator = findViewById(R.id.order_status_left_indicator);

        leftIndicators = new View[indicatorContainer.getChildCount()];
        rightIndicators = new View[indicatorContainer.getChildCount()];
        currentIndicators = new View[indicatorContainer.getChildCount()];

        // Each indicator child must be a ViewGroup holding the three ids; a missing id leaves a
        // null that setStatus will later dereference.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {

            ViewGroup viewGroup = (ViewGroup) indicatorContainer.getChildAt(i);

            leftIndicators[i] = viewGroup.findViewById(R.id.order_status_indicator_left_vw);
            rightIndicators[i] = viewGroup.findViewById(R.id.order_status_indicator_right_vw);
            currentIndicators[i] = viewGroup.findViewById(R.id.order_status_indicator_current_iv);
        }

        ViewGroup titleContainer = (ViewGroup) this.findViewById(R.id.order_status_title_container_ll);
        titleViews = new TextView[titleContainer.getChildCount()];

        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            titleViews[i] = (TextView) titleContainer.getChildAt(i);
        }

        ViewGroup bottomContainer = (ViewGroup) this.findViewById(R.id.order_status_bottom_container_ll);
        bottomViews = new View[bottomContainer.getChildCount()];

        for (int i = 0; i < bottomContainer.getChildCount(); i++) {
            bottomViews[i] = bottomContainer.getChildAt(i);
        }
    }

    /**
     * titles must not be longer than the number of title views or this throws
     * ArrayIndexOutOfBoundsException; a shorter array leaves the remaining titles untouched.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;

        for (int i = 0; i < titles.length; i++) {
            titleViews[i].setText(titles[i]);
        }
    }

    public void setStatus(int status) {
        int activeStatus;

        // Codes map to steps: 0 to 0, 1001 to 1, 1002 to 2, 2001 to 3, and 2002, 2003, 2004 or
        // 3001 to 4; any other code gives -1, which styles every step as not reached.
        switch (status) {
            case 0:
                activeStatus = 0;
                break;
            case 1001:
                activeStatus = 1;
                break;
            case 1002:
                activeStatus = 2;
                break;
            case 2001:
                activeStatus = 3;
                break;
            case 2002:
            case 2003:
            case 2004:
            case 3001:
                activeStatus = 4;
                break;
            default:
                activeStatus = -1;
                break;
        }

        // The loop is fixed at five steps, so each container needs at least five children. For
        // status 2001 (step 3), steps 0 to 2 get white titles with both segments active; step 3
        // shows its marker and bottom view with only its left segment active; step 4 gets the
        // fixed ARGB title colour with inactive segments.
        for (int i = 0; i < 5; i++) {
            // The active step's title colour is not changed in this branch.
            if (i == activeStatus) {
                bottomViews[i].setVisibility(VISIBLE);
                currentIndicators[i].setVisibility(VISIBLE);
                setIndicatorActive(leftIndicators[i], true);
                setIndicatorActive(rightIndicators[i], false);
            } else {
                if(i < activeStatus){
                    titleViews[i].setTextColor(Color.WHITE);
                    setIndicatorActive(leftIndicators[i], true);
                    setIndicatorActive(rightIndicators[i], true);
                } else {
                    titleViews[i].setTextColor(0xffadd3f2);
                    setIndicatorActive(leftIndicators[i], false);
                    setIndicatorActive(rightIndicators[i], false);
                }

                bottomViews[i].setVisibility(INVISIBLE);
                currentIndicators[i].setVisibility(GONE);
            }
        }

        // The leading segment before step 0 is active for any recognised status, including 0.
        if(activeStatus == -1){
            setIndicatorActive(leftIndicator, false);
        } else {
            setIndicatorActive(leftIndicator, true);
        }

        // Segment heights change through layout params, so a fresh layout pass is requested.
        requestLayout();
    }

    private void setIndicatorActive(View view, boolean active){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Active means ds4 height and white; inactive means ds2 height and the common line colour
        // resource.
        params.height = active ? activeHeight : inactiveHeight;
        view.setLayoutParams(params);

        int color = active ? R.color.ik_white : R.color.ik_common_line_j;
        view.setBackgroundColor(context.getResources().getColor(color));
    }

}
