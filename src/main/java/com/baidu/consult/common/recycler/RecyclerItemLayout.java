/*
 * Shows RecyclerItem rows as plain child views of a LinearLayout, using the same ItemRegistry and
 * binders as RecyclerAdapter but with no view recycling. Each added item gets its own new binder,
 * which inflates, sets up and binds one child view and is stored as that view's tag.
 * updateViewStatus later rebinds every child from the items list by index. The layout assumes it
 * has no children other than those it adds itself.
 */
package com.baidu.consult.common.recycler;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于LinearLayout的一个列表封装，行为类似RecyclerView
 */

public class RecyclerItemLayout extends LinearLayout {
    /**
     * Index i here corresponds to child view i, which updateViewStatus relies on.
     */
    private List<RecyclerItem> items = new ArrayList<>();

    public RecyclerItemLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public RecyclerItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public RecyclerItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecyclerItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Unlike the other constructors, this one skips initLayout, which is empty.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initLayout(Context context) {
    }

    public void addItem(RecyclerItem item) {
        // The view is added before the item, so its position is the old size; with 2 items present
        // the new one binds at position 2.
        addItemView(item, items.size());
        items.add(item);
    }

    public void addItems(List<RecyclerItem> items) {
        // Positions continue from the current size: adding 3 items to 2 existing binds them at
        // positions 2, 3 and 4.
        int position = this.items.size();
        for (RecyclerItem item : items) {
            addItemView(item, position++);
        }
        this.items.addAll(items);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void addItemView(RecyclerItem item, int position) {
        Context context = getContext();
        // The item's class must be registered; otherwise the type is -1 and createCreator throws.
        ItemBinder binder = ItemRegistry.createCreator(ItemRegistry.getItemType(item.getClass()));
        View view = LayoutInflater.from(context).inflate(binder.getLayoutRes(), this, false);
        binder.onViewCreated(context, view);
        // The holder carries the item, so getItem returns it without needing an adapter;
        // createHolder is never called here.
        binder.onHolderCreated(context, new ItemViewHolder(view, item));
        binder.onBind(context, item, position);
        // Keeping the binder as the tag lets updateViewStatus find the binder for each child
        // later.
        view.setTag(binder);
        addView(view);
    }

    public void updateViewStatus() {
        Context context = getContext();
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem item = items.get(i);
            // Assumes child i was created for item i; any extra or reordered children would pair
            // an item with the wrong binder.
            ItemBinder binder = (ItemBinder)getChildAt(i).getTag();
            binder.onBind(context, item, i);
        }
    }
}
