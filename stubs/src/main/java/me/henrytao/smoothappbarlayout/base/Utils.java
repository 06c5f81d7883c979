// Stands in for smoothappbarlayout (me.henrytao.smoothappbarlayout, not served by a registry):
// keeps a page's scrolling view in step with the app bar's offset.
package me.henrytao.smoothappbarlayout.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;

public final class Utils {
    private Utils() {
    }

    /**
     * When the bar moved for another view, scrolls target down at least as far as the bar is
     * collapsed (-verticalOffset), so the page's content starts under the bar. Returns whether
     * target was scrolled.
     */
    public static boolean syncOffset(SmoothAppBarLayout layout, View scrolledView,
            int verticalOffset, View target) {
        if (layout != null) {
            layout.setCurrentOffset(verticalOffset);
        }
        if (target == null || target == scrolledView) {
            return false;
        }
        int wanted = -verticalOffset;
        int current = getScrollOffset(target);
        if (current >= wanted) {
            return false;
        }
        target.scrollBy(0, wanted - current);
        return true;
    }

    /**
     * How far target is scrolled from its top. A page's list starts with a blank row as high as
     * the bar, so it counts by that row while the row is laid out, and once the row has left,
     * the list is past any offset of the bar.
     */
    public static int getScrollOffset(View target) {
        if (!(target instanceof RecyclerView)) {
            return target.getScrollY();
        }
        RecyclerView list = (RecyclerView) target;
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        if (manager == null || manager.getChildCount() == 0) {
            return 0;
        }
        View first = manager.findViewByPosition(0);
        return first == null ? Integer.MAX_VALUE : list.getPaddingTop() - manager.getDecoratedTop(first);
    }
}
