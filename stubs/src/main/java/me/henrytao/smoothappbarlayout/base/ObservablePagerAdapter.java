// Stands in for smoothappbarlayout (me.henrytao.smoothappbarlayout, not served by a registry): a
// pager adapter that hands out its pages as ObservableFragments.
package me.henrytao.smoothappbarlayout.base;

public interface ObservablePagerAdapter {
    ObservableFragment getObservableFragment(int position);
}
