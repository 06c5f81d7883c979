/*
 * Shows search results in a ListView through a PoiListAdapter with the first-row mark turned off.
 * Lists handed to showPoiList are kept in pending, so a list that arrives before onCreateView is
 * shown once the view is built, and later lists replace the rows at once. A tapped row's PoiInfo
 * goes to onLocationSelected when the host is a KsLocationPickerActivity.
 */
package com.baidu.consult.map.poi;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.consult.map.MapResourceIds;
import com.baidu.consult.map.activity.KsLocationPickerActivity;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyword search results of the location picker, in the order the search gave them. A tap
 * hands the place to the picker, which returns it to its caller.
 */
public class PoiSearchFragment extends Fragment implements AdapterView.OnItemClickListener {

    private PoiListAdapter adapter;
    /**
     * Holds the latest results; it outlives the view, and the adapter is refilled from it on each
     * onCreateView.
     */
    private final List<PoiInfo> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(MapResourceIds.layout.fragment_search_poi, container, false);
        ListView listView = (ListView) view.findViewById(MapResourceIds.id.poi_list);
        adapter = new PoiListAdapter(getActivity());
        adapter.setMarkFirst(false);
        adapter.addItems(pending);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    public void showPoiList(List<PoiInfo> poiList) {
        pending.clear();
        if (poiList != null) {
            pending.addAll(poiList);
        }
        // The adapter is null until onCreateView runs; after that the rows are swapped and redrawn
        // in place.
        if (adapter != null) {
            adapter.clearItems();
            adapter.addItems(pending);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Under any other host activity the tap does nothing.
        if (getActivity() instanceof KsLocationPickerActivity) {
            ((KsLocationPickerActivity) getActivity())
                    .onLocationSelected((PoiInfo) parent.getItemAtPosition(position));
        }
    }
}
