// Stands in for smoothappbarlayout (me.henrytao.smoothappbarlayout, not served by a registry): a
// page whose scrolling view the app bar follows.
package me.henrytao.smoothappbarlayout.base;

import android.view.View;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;

public interface ObservableFragment {
    View getScrollTarget();

    boolean onOffsetChanged(SmoothAppBarLayout smoothAppBarLayout, View target, int verticalOffset);
}
