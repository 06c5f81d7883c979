// Stands in for smoothappbarlayout (me.henrytao.smoothappbarlayout, not served by a registry): an
// AppBarLayout that pages of a ViewPager keep in step with their own scrolling.
package me.henrytao.smoothappbarlayout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class SmoothAppBarLayout extends AppBarLayout {
    private int currentOffset;

    public SmoothAppBarLayout(Context context) {
        super(context);
    }

    public SmoothAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bar's offset (0 expanded, negative scrolled up), as last synced from a page. */
    public int getCurrentOffset() {
        return currentOffset;
    }

    public void setCurrentOffset(int offset) {
        currentOffset = offset;
    }
}
