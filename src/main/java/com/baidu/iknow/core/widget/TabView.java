/*
 * Builds its whole view tree in code: an icon over a title, centred in a vertical LinearLayout
 * that fills the width, with a small square view on top at the top-right corner. The square starts
 * GONE and has an id, so other code can find it and show it. Selection is passed to the icon and
 * the title, and it also sets the title colour.
 */
package com.baidu.iknow.core.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.consult.core.R;

/**
 * One tab of TabPageIndicator: an icon over a title, and a red point (id red_point) in its corner
 * for unread news. A selected tab shows its icon and title in their selected state.
 */
public class TabView extends FrameLayout {

    private final ImageView iconView;

    private final TextView titleView;

    private final View redPoint;

    public TabView(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleView.setGravity(Gravity.CENTER);
        content.addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        content.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        // 8 dp in pixels, e.g. 24 at density 3; the square is that size on both sides.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        redPoint = new View(context);
        redPoint.setId(R.id.red_point);
        redPoint.setBackgroundColor(0xFFFF3B30);
        redPoint.setVisibility(GONE);
        addView(redPoint, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
    }

    public void setIcon(int resId) {
        // Resource 0 hides the icon, so the title sits alone in the middle.
        if (resId != 0) {
            iconView.setImageResource(resId);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iconView.setSelected(selected);
        titleView.setSelected(selected);
        // The colour is set directly on every change, so it replaces any colour list the title
        // had.
        titleView.setTextColor(selected ? 0xFF3C8CFF : 0xFF666666);
    }
}
