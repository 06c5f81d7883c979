/*
 * Backs a list of PoiInfo rows with an in-memory list that callers fill through clearItems and
 * addItems and then refresh with notifyDataSetChanged, which neither method calls itself. getView
 * reuses a recycled row when the list offers one, binds the name and address, and shows the status
 * label only on row 0 while markFirst is true.
 */
package com.baidu.consult.map.poi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.consult.map.MapResourceIds;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of places (name and address) for the location picker. The first row, the place nearest
 * the map centre, is marked as the current position.
 */
public class PoiListAdapter extends BaseAdapter {

    private final Context context;
    private final List<PoiInfo> items = new ArrayList<>();
    /**
     * True by default; PoiSearchFragment turns it off so that no search result is marked.
     */
    private boolean markFirst = true;

    public PoiListAdapter(Context context) {
        this.context = context;
    }

    public void setMarkFirst(boolean markFirst) {
        this.markFirst = markFirst;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Appends rather than replaces; a null list is ignored, and the rows stay as they were.
     */
    public void addItems(List<PoiInfo> poiList) {
        if (poiList != null) {
            items.addAll(poiList);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(MapResourceIds.layout.item_poi, parent, false);
        }
        PoiInfo poi = getItem(position);
        TextView status = (TextView) view.findViewById(MapResourceIds.id.poi_item_status);
        TextView name = (TextView) view.findViewById(MapResourceIds.id.poi_item_name);
        TextView address = (TextView) view.findViewById(MapResourceIds.id.poi_item_address);
        // Visibility is set on every bind, so a recycled view that was row 0 loses its label when
        // it shows another row.
        status.setVisibility(markFirst && position == 0 ? View.VISIBLE : View.GONE);
        name.setText(poi.name);
        address.setText(poi.address);
        return view;
    }
}
