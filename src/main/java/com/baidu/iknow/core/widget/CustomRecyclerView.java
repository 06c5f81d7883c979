/*
 * Wraps a RecyclerView in a FrameLayout with a swipe-to-refresh layout, a full-screen progress
 * view, a bottom "more" spinner and an empty-view container, all inflated from one layout. One
 * internal scroll listener watches for the last item coming into view and asks the OnMoreListener
 * for more data. It then forwards every scroll event to an optional external listener. An adapter
 * set through setAdapter gets an observer whose data callbacks reset the loading flags, hide the
 * spinners and show or hide the empty container by item count. The flags isLoadingMore and
 * isRefreshing are shared by the scroll listener, the observer and the public setters.
 */
package com.baidu.iknow.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.consult.core.R;

public class CustomRecyclerView extends FrameLayout {

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    protected LinearLayout mEmptyContainer;
    protected TextView mEmptyTextView;
    protected RecyclerView mRecycler;
    protected View mProgressView;
    protected SwipeRefreshLayout mPtrLayout;

    /**
     * Optional listener supplied by callers; the internal listener, which is the one actually
     * installed on the recycler, forwards both scroll callbacks to it.
     */
    protected RecyclerView.OnScrollListener mExternalOnScrollListener;
    protected RecyclerView.OnScrollListener mInternalOnScrollListener;

    protected OnMoreListener mOnMoreListener;
    /**
     * Minimum number of items the adapter must hold before reaching the end triggers a load-more
     * request; with the default 10, a list of 8 items never asks for more.
     */
    protected int ITEM_LEFT_TO_LOAD_MORE = 10;
    /**
     * Set when a load-more request is sent and cleared by the adapter observer or setLoadingMore;
     * while set, further end-of-list scrolls send no request.
     */
    protected boolean isLoadingMore;

    private boolean isRefreshing = false;

    protected MaterialProgressDrawable mMoreProgressDrawable;
    protected CircleImageView mMoreProgressView;

    /**
     * Without an attribute set, padding and clip-to-padding keep the values chosen in
     * initRecyclerView.
     */
    public CustomRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyAttributes(attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyAttributes(attrs);
    }

    private void initView(Context context) {
        // In the layout editor nothing is inflated, so every view field stays null.
        if (isInEditMode()) {
            return;
        }

        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.layout_progress_recyclerview, this);
        mPtrLayout = (SwipeRefreshLayout) inflatedView.findViewById(R.id.ptr_layout);
        // Pull-to-refresh stays disabled until setRefreshListener supplies a listener.
        mPtrLayout.setEnabled(false);

        int defaultColor = getResources().getColor(R.color.ik_common_blue);

        mPtrLayout.setColorSchemeColors(defaultColor);

        mProgressView = inflatedView.findViewById(R.id.progress);

        // more loading
        mMoreProgressView = (CircleImageView) findViewById(R.id.more_progress);
        // The load-more spinner is a progress drawable shown inside the circular image view, using
        // the same colour as the pull-to-refresh indicator.
        mMoreProgressDrawable = new MaterialProgressDrawable(getContext(), mMoreProgressView);
        mMoreProgressDrawable.setBackgroundColor(0xFFFAFAFA);
        mMoreProgressDrawable.setColorSchemeColors(new int[] {defaultColor});
        mMoreProgressView.setImageDrawable(mMoreProgressDrawable);

        // empty view
        mEmptyContainer = (LinearLayout) findViewById(R.id.empty_container);
        mEmptyTextView = (TextView) findViewById(R.id.empty_msg);

        // Must run after inflation because it looks up the list view inside the inflated layout.
        initRecyclerView(context);
    }

    /**
     * Copies the CustomRecyclerView styleable attributes onto the inner recycler and relies on
     * initView having already set mRecycler. Each padding defaults to 0 and clip-to-padding to
     * true when the attribute is absent.
     */
    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRecyclerView);

        // recycler view params
        mRecycler.setClipToPadding(styledAttrs.getBoolean(R.styleable.CustomRecyclerView_recyclerClipToPadding, true));

        int paddingTop = styledAttrs.getDimensionPixelOffset(R.styleable.CustomRecyclerView_recyclerPaddingTop, 0);
        int paddingBottom = styledAttrs.getDimensionPixelOffset(R.styleable.CustomRecyclerView_recyclerPaddingBottom, 0);
        int paddingLeft = styledAttrs.getDimensionPixelOffset(R.styleable.CustomRecyclerView_recyclerPaddingLeft, 0);
        int paddingRight = styledAttrs.getDimensionPixelOffset(R.styleable.CustomRecyclerView_recyclerPaddingRight, 0);
        mRecycler.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The TypedArray is released once every value has been read.
        styledAttrs.recycle();
    }

    protected void initRecyclerView(final Context context) {
        mRecycler = (RecyclerView) findViewById(android.R.id.list);
        // Starts with a vertical LinearLayoutManager; setLayoutManager can replace it, and the
        // scroll listener checks the current manager on every event.
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setClipToPadding(true);
        mInternalOnScrollListener = new RecyclerView.OnScrollListener() {
            // Last visible position of each span, used with StaggeredGridLayoutManager
            private int[] lastPositions;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();

                LAYOUT_MANAGER_TYPE layoutManagerType = null;

                if (layoutManagerType == null) {
                    // LinearLayoutManager is tested first, so any manager that extends it takes
                    // the LINEAR branch; a manager outside the three supported families throws on
                    // the first scroll.
                    if (layoutManager instanceof LinearLayoutManager) {
                        layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
                    } else if (layoutManager instanceof GridLayoutManager) {
                        layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
                    } else {
                        throw new RuntimeException(
                                "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                    }
                }

                // Holds the adapter position of the last visible item; for staggered grids it is
                // the largest of the per-span last positions.
                int pastVisibleItems = -1;
                switch (layoutManagerType) {
                    case LINEAR:
                        pastVisibleItems = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case GRID:
                        pastVisibleItems = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case STAGGERED_GRID:
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

                        if (lastPositions == null || lastPositions.length != staggeredGridLayoutManager.getSpanCount())
                            lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];

                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        pastVisibleItems = findMaxValue(lastPositions);
                        break;
                }

                // Load-more fires only when the last item is visible and the list holds at least
                // the threshold count. With threshold 10, 25 items and last visible position 24
                // give 24 == 24 and 25 >= 10, so a request is sent; 8 items with position 7 fail 8
                // >= 10.
                if (pastVisibleItems == totalItemCount - 1) {
                    if ((pastVisibleItems + 1) >= ITEM_LEFT_TO_LOAD_MORE) {
                        if (!CustomRecyclerView.this.isLoadingMore) {
                            // The flag is set before the listener check, so with no listener it
                            // stays set until the adapter observer or setLoadingMore clears it.
                            CustomRecyclerView.this.isLoadingMore = true;
                            if (mOnMoreListener != null) {
                                showMoreProgress();
                                // Passes the adapter's item count, the threshold and the last
                                // visible position.
                                mOnMoreListener.onMoreAsked(
                                        mRecycler.getAdapter().getItemCount(), ITEM_LEFT_TO_LOAD_MORE, pastVisibleItems);
                            }
                        }
                    }
                }

                // The external listener is called after the load-more check on every scroll,
                // whether or not a request was made.
                if (mExternalOnScrollListener != null) {
                    mExternalOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (mExternalOnScrollListener != null) {
                    mExternalOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        };

        // Installed through the single-listener setter, so it holds that slot; callers receive
        // scroll events through setOnScrollListener instead.
        mRecycler.setOnScrollListener(mInternalOnScrollListener);
    }

    /**
     * Returns the largest position in the array, so {12, 15, 14} gives 15; an empty array gives
     * Integer.MIN_VALUE.
     */
    private int findMaxValue(int[] lastPositions) {
        int maxValue = Integer.MIN_VALUE;
        for (int value : lastPositions) maxValue = value > maxValue ? value : maxValue;

        return maxValue;
    }

    /**
     * Replaces any previous content of the empty container with the given view; null leaves the
     * container with no children.
     */
    public void setEmptyView(View view) {
        mEmptyContainer.removeAllViews();
        if (view != null) {
            mEmptyContainer.addView(view);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Shows the recycler and hides the initial progress and refresh indicators at once, then
     * watches the adapter so later data changes update the same views.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        mRecycler.setVisibility(VISIBLE);
        mProgressView.setVisibility(GONE);
        mPtrLayout.setRefreshing(false);

        // A new observer is registered on each call. Only insertions, removals and whole-data
        // changes reach refreshState; range updates and moves leave the visible state as it is.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                refreshState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);

                refreshState();
            }

            @Override
            public void onChanged() {
                super.onChanged();

                refreshState();
            }

            // Ends every loading state and shows the empty container only when no adapter is set
            // or it has zero items.
            private void refreshState() {
                mProgressView.setVisibility(GONE);
                isLoadingMore = false;
                isRefreshing = false;
                hideMoreProgress();
                mPtrLayout.setRefreshing(false);

                if (mRecycler.getAdapter() == null || mRecycler.getAdapter().getItemCount() == 0) {
                    mEmptyContainer.setVisibility(VISIBLE);
                } else {
                    mEmptyContainer.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * The flag is stored now, but the refresh layout is updated in a posted runnable that reads
     * the flag when it runs, so several calls made before it runs all apply the last value given.
     */
    public void setRefreshing(final boolean refreshing) {
        isRefreshing = refreshing;
        if (mPtrLayout != null) {
            mPtrLayout.post(new Runnable() {
                @Override
                public void run() {
                    mPtrLayout.setRefreshing(isRefreshing);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Detaches the adapter from the recycler.
     */
    public void clear() {
        mRecycler.setAdapter(null);
    }

    /**
     * Hides both the list and the empty view so only the progress view shows; setAdapter or
     * showRecycler hides it again.
     */
    public void showProgress() {
        hideRecycler();
        mEmptyContainer.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
    }

    public void showRecycler() {
        hideProgress();
        mRecycler.setVisibility(VISIBLE);
    }

    public void showMoreProgress() {
        mMoreProgressView.setVisibility(VISIBLE);
        // Alpha is set to 255, full opacity, before the animation starts.
        mMoreProgressDrawable.setAlpha(255);
        mMoreProgressDrawable.start();
    }

    public void hideMoreProgress() {
        mMoreProgressView.setVisibility(GONE);
        mMoreProgressDrawable.stop();
    }

    public void scrollToStart() {
        mRecycler.scrollToPosition(0);
    }

    public void scrollToEnd() {
        // Holds the item count, so the last position is one less; an empty adapter leaves the
        // scroll position unchanged.
        int lastItem = mRecycler.getAdapter().getItemCount();

        if (lastItem != 0) {
            mRecycler.scrollToPosition(lastItem - 1);
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        // A null listener disables the pull gesture as well as removing the callback.
        mPtrLayout.setEnabled(refreshListener != null);
        mPtrLayout.setOnRefreshListener(refreshListener);
    }

    public void setColorSchemeColors(int col1, int col2, int col3, int col4) {
        mPtrLayout.setColorSchemeColors(col1, col2, col3, col4);
    }

    public void hideProgress() {
        mProgressView.setVisibility(GONE);
    }

    public void hideRecycler() {
        mRecycler.setVisibility(GONE);
    }

    /**
     * Does not replace the internal listener; the listener given here receives events forwarded
     * from it.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mExternalOnScrollListener = onScrollListener;
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener onItemTouchListener) {
        mRecycler.addOnItemTouchListener(onItemTouchListener);
    }

    public void removeOnItemTouchListener(RecyclerView.OnItemTouchListener onItemTouchListener) {
        mRecycler.removeOnItemTouchListener(onItemTouchListener);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecycler.getAdapter();
    }

    public RecyclerView getRecycler() {
        return mRecycler;
    }

    /**
     * Sets both the load-more callback and the item-count threshold checked in onScrolled.
     */
    public void setupMoreListener(OnMoreListener onMoreListener, int numberBeforeMoreIsCalled) {
        this.mOnMoreListener = onMoreListener;
        this.ITEM_LEFT_TO_LOAD_MORE = numberBeforeMoreIsCalled;
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.mOnMoreListener = onMoreListener;
    }

    public void setNumberBeforeMoreIsCalled(int numberBeforeMoreIsCalled) {
        this.ITEM_LEFT_TO_LOAD_MORE = numberBeforeMoreIsCalled;
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /**
     * Lets callers clear the flag themselves; otherwise only the adapter observer resets it when
     * data changes.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.isLoadingMore = loadingMore;
    }

    public void removeMoreListener() {
        this.mOnMoreListener = null;
    }

    /**
     * Touch listeners go to the inner recycler, not to this frame.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mRecycler.setOnTouchListener(l);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecycler.addItemDecoration(decor);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor, int index) {
        mRecycler.addItemDecoration(decor, index);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecycler.removeItemDecoration(decor);
    }

    public void setEmptyMessage(String emptyMessage) {
        mEmptyTextView.setText(emptyMessage);
    }

}
