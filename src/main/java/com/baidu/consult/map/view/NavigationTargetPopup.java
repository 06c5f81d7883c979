/*
 * A view that inflates its layout into itself and keeps the name and detail text views, so
 * setTarget only has to swap their text when the target changes.
 */
package com.baidu.consult.map.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.consult.map.MapResourceIds;

/**
 * The bubble over the navigation target: the place's name and address, and a hint that a tap
 * starts driving directions.
 */
public class NavigationTargetPopup extends FrameLayout {

    private final TextView nameView;
    private final TextView detailView;

    public NavigationTargetPopup(Context context) {
        super(context);
        // Attaching the inflated views to this makes them children of the popup, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(MapResourceIds.layout.view_navigation_target_popup, this, true);
        nameView = (TextView) findViewById(MapResourceIds.id.location_address_name);
        detailView = (TextView) findViewById(MapResourceIds.id.location_address_detail);
    }

    public void setTarget(String name, String detail) {
        nameView.setText(name);
        detailView.setText(detail);
    }
}
