/*
 * RecyclerView adapter that shows a list of city names. Tapping a name sends an
 * EventLocationChange carrying that CityInfo to every listener obtained from
 * EventBindingLocator.getNotifyAll. setCities swaps in a whole new list and redraws all rows.
 */
package com.baidu.consult.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.consult.home.ResourceIds;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.event.EventLocationChange;
import com.baidu.iknow.core.model.CityInfo;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.ArrayList;
import java.util.List;

public class LocationCityAdapter extends RecyclerView.Adapter<LocationCityAdapter.LocationViewHolder> {
    public static class LocationViewHolder extends ItemHolder {
        public TextView title;

        public LocationViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Starts empty, so getItemCount is 0 until setCities is called.
     */
    private List<CityInfo> cities = new ArrayList<>();

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public void setCities(List<CityInfo> cities) {
        // The list reference is kept as given, so later changes made by the caller show up only
        // after another notify.
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(ResourceIds.layout.home_location_item, parent, false);
        LocationViewHolder viewHolder = new LocationViewHolder(view);
        // The title view is looked up once per holder here; onBindViewHolder relies on it being
        // set.
        viewHolder.title = (TextView) view.findViewById(ResourceIds.id.home_location_title_textview);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        final CityInfo city = cities.get(position);
        holder.title.setText(city.cityName);
        // A new listener is attached on every bind and captures this position's city, so a
        // recycled row always reports the city it currently shows.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBindingLocator.getNotifyAll(EventLocationChange.class).onLocationChange(city);
            }
        });
    }
}
