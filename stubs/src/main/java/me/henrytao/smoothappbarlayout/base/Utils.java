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
        if (target instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) target;
            int current = list.computeVerticalScrollOffset();
            if (current < wanted) {
                list.scrollBy(0, wanted - current);
                return true;
            }
            return false;
        }
        if (target.getScrollY() < wanted) {
            target.scrollTo(target.getScrollX(), wanted);
            return true;
        }
        return false;
    }
}
