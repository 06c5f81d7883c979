/*
 * An ImageView with only the platform constructors; it holds the load-more spinner, and all
 * drawing is left to the drawable set on it.
 */
package com.baidu.iknow.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The round view that holds the load-more spinner of CustomRecyclerView; the spinner drawable
 * paints its own round background.
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
