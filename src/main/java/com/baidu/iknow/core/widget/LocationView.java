/*
 * Shows a city and a region side by side in one vertically centred horizontal row, with a small
 * circle between them as a separator. Callers style the row with setTextSizeColor or setTextSize
 * and fill it with setCityAndRegion, which also decides which of the three children stay visible.
 */
package com.baidu.iknow.core.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DimenRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.consult.core.R;
import com.baidu.consult.core.util.ResourceUtils;

public class LocationView extends LinearLayout {

    private TextView cityView;
    private TextView regionView;
    private ImageView circlePoint;

    public LocationView(Context context) {
        super(context);
        init(context);
    }

    public LocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById calls below find them here.
        LayoutInflater.from(context).inflate(R.layout.locationview, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        cityView = (TextView) findViewById(R.id.cityview);
        regionView = (TextView) findViewById(R.id.regionview);
        circlePoint = (ImageView) findViewById(R.id.circle_point);
    }

    /**
     * textSizeSp is applied as raw pixels, not sp. The same color tints both labels and the
     * separator dot, and defaultMargin becomes the dot's left and right margin.
     */
    public void setTextSizeColor(int textSizeSp, int textColor, int defaultMargin) {
        cityView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp);
        cityView.setTextColor(textColor);
        regionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp);
        regionView.setTextColor(textColor);
        // The cast only holds while the circle_point image's drawable is a GradientDrawable shape.
        GradientDrawable drawable = (GradientDrawable) circlePoint.getDrawable();
        drawable.setColor(textColor);
        ViewGroup.MarginLayoutParams mlp = (MarginLayoutParams) circlePoint.getLayoutParams();
        mlp.leftMargin = defaultMargin;
        mlp.rightMargin = defaultMargin;
    }

    public void setTextSize(@DimenRes int dimenid) {
        // Resolves the dimension resource to whole pixels so both labels get the same pixel size.
        int size = ResourceUtils.getDimensionPixelSize(getContext(), dimenid);
        cityView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        regionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setCityAndRegion(String city, String region) {
        cityView.setText(city);
        regionView.setText(region);

        // The separator dot is shown only when both strings are non-empty, since it sits between
        // them.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(region)) {
            circlePoint.setVisibility(View.GONE);
            // With one value missing, only the non-empty label shows. If both are null or empty,
            // the city label is hidden and the empty region label stays visible.
            if (TextUtils.isEmpty(city)) {
                cityView.setVisibility(View.GONE);
                regionView.setVisibility(View.VISIBLE);
            } else {
                cityView.setVisibility(View.VISIBLE);
                regionView.setVisibility(View.GONE);
            }
        } else {
            cityView.setVisibility(View.VISIBLE);
            regionView.setVisibility(View.VISIBLE);
            circlePoint.setVisibility(View.VISIBLE);
        }
    }
}
