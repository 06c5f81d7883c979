/*
 * Pull-down list of service types for the topic filter bar. createContentView builds the list and
 * fills it with three options, with the first one checked. Row picks arrive as events at the inner
 * handler, which moves the highlight from the previous row to the picked one. When the event asks
 * to dismiss, the handler closes the window and reports the option's value and label to the
 * listener given to setData.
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
import com.baidu.consult.home.entity.OptionItem2;
import com.baidu.consult.home.event.EventServiceTypeChanged;
import com.baidu.iknow.core.widget.PullDownPopup;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeWindow extends PullDownPopup<ServiceTypeWindow.ServiceTypeSelectListener> {

    /**
     * Parallel to serviceTypeNames by index; the values are not positions, since the second label
     * carries value 2 and the third carries value 1.
     */
    private static final int[] serviceTypeValues = new int[]{0, 2, 1};
    private static final String[] serviceTypeNames = new String[]{"综合排序", "全国通话", "线下约见"};
    private OptionItem2 selectedItem;
    private RecyclerView recyclerView;
    private RecyclerAdapter listAdapter;
    private List<OptionItem2> items;
    private View selectedView;
    private ImageView selectedIcon;

    public ServiceTypeWindow(Activity activity, View locationView) {
        super(activity, locationView);
    }


    @Override
    public View createContentView(ViewGroup parent) {
        View contentView = inflater.inflate(ResourceIds.layout.window_service_type, parent, false);
        recyclerView = (RecyclerView) contentView.findViewById(ResourceIds.id.recycler_window_type);
        listAdapter = new RecyclerAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(listAdapter);
        // The items are built right after the adapter is created, so the list is filled as soon as
        // the content view exists.
        initItems();
        return contentView;
    }

    @Override
    public EventHandler createEventHandler() {
        return new InnerEventHandlerChanged(activity);
    }

    private void initItems() {
        items = new ArrayList<OptionItem2>();
        for (int i = 0; i < serviceTypeNames.length; i++) {
            OptionItem2 optionItem = new OptionItem2();
            optionItem.text = serviceTypeNames[i];
            optionItem.index = serviceTypeValues[i];
            // Only the first option, value 0, starts checked, matching the fragment's initial
            // serviceType of 0.
            if (i == 0) {
                optionItem.checked = true;
            }
            items.add(optionItem);
        }

        listAdapter.setItems(items);
        listAdapter.notifyDataSetChanged();
    }


    public interface ServiceTypeSelectListener {

        void onServiceTypeSelected(int type, String name);
    }

    private class InnerEventHandlerChanged extends EventHandler implements
            EventServiceTypeChanged {

        public InnerEventHandlerChanged(Context mContext) {
            super(mContext);
        }

        @Override
        public void onServiceTypeChanged(View selectedView, ImageView selectedIcon, boolean dismiss,
                OptionItem2 item) {
            // Picks are ignored unless keepOpen is set; the fragment sets it through setCanEvent.
            if (keepOpen) {
                // The previous row's view, icon and item are cleared only when they differ from
                // the new pick, so tapping the same row twice leaves it highlighted.
                if (ServiceTypeWindow.this.selectedView != null && ServiceTypeWindow.this.selectedView != selectedView) {
                    ServiceTypeWindow.this.selectedView.setSelected(false);
                }
                if (ServiceTypeWindow.this.selectedIcon != null && ServiceTypeWindow.this.selectedIcon != selectedIcon) {
                    ServiceTypeWindow.this.selectedIcon.setVisibility(View.GONE);
                }
                if (ServiceTypeWindow.this.selectedItem != null && ServiceTypeWindow.this.selectedItem != item) {
                    ServiceTypeWindow.this.selectedItem.checked = false;
                }
                ServiceTypeWindow.this.selectedView = selectedView;
                ServiceTypeWindow.this.selectedIcon = selectedIcon;
                ServiceTypeWindow.this.selectedItem = item;
                // A pick that does not dismiss only moves the highlight; the listener is told the
                // value only on a dismissing pick.
                if (dismiss) {
                    ServiceTypeWindow.this.dismiss();
                    if (data != null) {
                        data.onServiceTypeSelected(ServiceTypeWindow.this.selectedItem.index,
                                ServiceTypeWindow.this.selectedItem.text);
                    }
                }
            }
        }
    }
}
