// Stands in for smoothappbarlayout (me.henrytao.smoothappbarlayout, not served by a registry): an
// AppBarLayout that pages of a ViewPager keep in step with their own scrolling. The bar follows
// the scroll target of the pager's current page (the ViewPager beside it in its parent, whose
// adapter is an ObservablePagerAdapter): it moves up as far as that view is scrolled, down to
// -(height - minimumHeight), tells its offset listeners and the other pages
// (ObservableFragment.onOffsetChanged) of each new offset, and on a page change follows the new
// page.
package me.henrytao.smoothappbarlayout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import me.henrytao.smoothappbarlayout.base.ObservablePagerAdapter;
import me.henrytao.smoothappbarlayout.base.Utils;

public class SmoothAppBarLayout extends AppBarLayout {
    private int currentOffset;
    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private ViewPager pager;
    private View target;

    private final View.OnScrollChangeListener onScroll = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            follow();
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener onLayout =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    follow();
                }
            };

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

    @Override
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(listener);
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        super.removeOnOffsetChangedListener(listener);
        listeners.remove(listener);
    }

    /** As high as its content, even above the room of its parent: what is below scrolls into view. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                    MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(onLayout);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(onLayout);
        super.onDetachedFromWindow();
    }

    /**
     * Follows the scroll target of the pager's current page: listens to that view's scrolling
     * and moves the bar as far as it is scrolled.
     */
    private void follow() {
        if (pager == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount() && pager == null; i++) {
                if (parent.getChildAt(i) instanceof ViewPager) {
                    pager = (ViewPager) parent.getChildAt(i);
                    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            follow();
                        }
                    });
                }
            }
        }
        if (pager == null || !(pager.getAdapter() instanceof ObservablePagerAdapter)) {
            return;
        }
        ObservablePagerAdapter pages = (ObservablePagerAdapter) pager.getAdapter();
        View current = pages.getObservableFragment(pager.getCurrentItem()).getScrollTarget();
        if (current != target) {
            if (target != null) {
                target.setOnScrollChangeListener(null);
            }
            target = current;
            if (target != null) {
                target.setOnScrollChangeListener(onScroll);
            }
        }
        if (target == null) {
            return;
        }
        int offset = -Math.min(Utils.getScrollOffset(target), Math.max(getHeight() - getMinimumHeight(), 0));
        if (offset == (int) getTranslationY()) {
            return;
        }
        currentOffset = offset;
        setTranslationY(offset);
        for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
            listener.onOffsetChanged(this, offset);
        }
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (i != pager.getCurrentItem()) {
                pages.getObservableFragment(i).onOffsetChanged(this, target, offset);
            }
        }
    }
}
