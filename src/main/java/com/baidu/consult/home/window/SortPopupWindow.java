/*
 * Pull-down list of sort orders for the topic filter bar. The owner supplies labels and values
 * through setSortTypes after construction. Picks arrive as events at the inner handler, which
 * moves the highlight to the picked row. On a dismissing pick it closes the window and reports the
 * row's value and label to the listener.
 */
package com.baidu.consult.home.window;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.LabelItem;
import com.baidu.consult.home.event.EventSortTpyeChanged;
import com.baidu.iknow.core.widget.PullDownPopup;

import java.util.ArrayList;
import java.util.List;

public class SortPopupWindow extends PullDownPopup<SortPopupWindow.SortTypeSelectListener> {

    private List<LabelItem> items;

    private View selectedView;

    private ImageView selectedIcon;

    private LabelItem selectedItem;

    private RecyclerView recyclerView;

    private RecyclerAdapter listAdapter;

    public SortPopupWindow(Activity activity, View locationView) {
        super(activity, locationView);
    }


    @Override
    public View createContentView(ViewGroup parent) {
        View contentView = inflater.inflate(ResourceIds.layout.window_sort, parent, false);
        recyclerView = (RecyclerView) contentView.findViewById(ResourceIds.id.recycler_window_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        listAdapter = new RecyclerAdapter(activity);
        recyclerView.setAdapter(listAdapter);
        return contentView;
    }


    /**
     * Uses listAdapter, so createContentView must have run first. Each item keeps the label and,
     * in its count field, the sort value. With the fragment's arrays, the first item gets value 1
     * and is the only one marked enabled, matching the fragment's initial rankCondition of 1.
     * Calling this again replaces the whole list.
     */
    public void setSortTypes(String[] names, int[] values) {
        items = new ArrayList<LabelItem>();
        for (int i = 0; i < names.length; i++) {
            LabelItem item = new LabelItem();
            item.label = names[i];
            item.count = values[i];
            if (i == 0) {
                item.enabled = true;
            }

            items.add(item);
        }
        listAdapter.setItems(items);
        listAdapter.notifyDataSetChanged();
    }


    @Override
    public EventHandler createEventHandler() {
        return new InnerEventHandlerChanged(activity);
    }


    public interface SortTypeSelectListener {

        void onSortTypeSelected(int type, String name);
    }

    private class InnerEventHandlerChanged extends EventHandler implements EventSortTpyeChanged {

        public InnerEventHandlerChanged(Context mContext) {
            super(mContext);
        }

        @Override
        public void onSortTypeSelected(View selectedView, ImageView selectedIcon, boolean dismiss, LabelItem item) {
            // Works the same way as the service type window: picks are ignored unless keepOpen is
            // set, the previous view, icon and item are cleared only if they differ from the new
            // pick, and enabled acts as the item's checked flag.
            if (keepOpen) {
                if (SortPopupWindow.this.selectedView != null && SortPopupWindow.this.selectedView != selectedView) {
                    SortPopupWindow.this.selectedView.setSelected(false);
                }
                if (SortPopupWindow.this.selectedIcon != null && SortPopupWindow.this.selectedIcon != selectedIcon) {
                    SortPopupWindow.this.selectedIcon.setVisibility(View.GONE);
                }
                if (SortPopupWindow.this.selectedItem != null && SortPopupWindow.this.selectedItem != item) {
                    SortPopupWindow.this.selectedItem.enabled = false;
                }
                SortPopupWindow.this.selectedView = selectedView;
                SortPopupWindow.this.selectedIcon = selectedIcon;
                SortPopupWindow.this.selectedItem = item;
                // Only a dismissing pick reaches the listener, with count passed as the sort
                // value.
                if (dismiss) {
                    SortPopupWindow.this.dismiss();
                    if (data != null) {
                        data.onSortTypeSelected(SortPopupWindow.this.selectedItem.count, SortPopupWindow.this.selectedItem.label);
                    }
                }
            }
        }
    }
}
