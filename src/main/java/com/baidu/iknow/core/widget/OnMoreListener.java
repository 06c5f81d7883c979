package com.baidu.iknow.core.widget;

/**
 * Called by CustomRecyclerView when the list is scrolled to its last item and more items may be
 * loaded.
 */
public interface OnMoreListener {
    /**
     * @param overallItemsCount       the adapter's item count
     * @param itemsBeforeMore         the least item count at which more is asked for
     * @param maxLastVisiblePosition  the last visible position
     */
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
