/*
 * Shows a city list whose first row is the located city and whose remaining rows are saved cities,
 * each with a delete button. Adapter positions are shifted by one: position 0 is the location row
 * and position n maps to cityList index n-1, which is why getItemCount adds one. Taps on saved
 * rows and on their delete buttons go to the owning SearchCityActivity with the list index. A tap
 * on the location row opens WeatherDetailActivity directly, but only when the location status is
 * 1. Location status and city are plain fields that are read each time row 0 is bound.
 */
package com.privomex.form.activity.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.activity.weather.SearchCityActivity;
import com.privomex.form.activity.weather.WeatherDetailActivity;
import com.privomex.form.entity.weather.CityInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市页：第一行是定位城市，下面是保存过的城市（可删除）
 */
public class SavedCityAdapter extends RecyclerView.Adapter<SavedCityAdapter.CityHolder> {

    /**
     * Positions here are indexes into the saved list, not adapter positions; the adapter calls
     * methods with these names on its SearchCityActivity and passes such indexes.
     */
    public interface CityItemListener {
        /** @param position 保存的城市列表里的下标 */
        void onItemClick(View v, int position);

        void onDeleteBtnCilck(View v, int position);
    }

    private final SearchCityActivity activity;
    private List<CityInfoEntity> cityList = new ArrayList<>();
    /**
     * Stays -1 until setLocationStatus is called; only the value 1 makes the first row show the
     * located city and open it on tap.
     */
    private int locationStatus = -1;
    /**
     * Empty until set; used both in the row text and as the city_name extra when the location row
     * is tapped.
     */
    private String locationCity = "";

    public SavedCityAdapter(SearchCityActivity activity) {
        this.activity = activity;
    }

    /** @param status 1 已定位，-1 未定位 */
    public void setLocationStatus(int status) {
        // There is no notify call here, so the new status shows only on the next bind of row 0.
        locationStatus = status;
    }

    public void setLocationCity(String city) {
        locationCity = city;
    }

    public void setCityList(List<CityInfoEntity> list) {
        // Keeps the caller's list itself, not a copy, so removeItem also shortens that list.
        cityList = list;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // position is a cityList index, as passed to the delete callback, not an adapter position.
        // The full refresh rebinds every row, so the indexes captured in the click listeners match
        // the shortened list.
        cityList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(activity).inflate(R.layout.item_saved_city, parent, false));
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        // Example: with two saved cities, positions 0, 1 and 2 give indexes -1, 0 and 1; index -1
        // is the location row.
        final int index = position - 1;
        if (index < 0) {
            holder.name.setText(locationStatus == 1 ? activity.getString(R.string.weather_located_city, locationCity)
                    : activity.getString(R.string.weather_location_failed));
            // Holders are recycled between both kinds of row, so the button is hidden here and
            // made visible again for saved rows.
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While location has failed, a tap on this row does nothing.
                    if (locationStatus == 1) {
                        activity.startActivity(new Intent(activity, WeatherDetailActivity.class).putExtra("city_name", locationCity));
                    }
                }
            });
            return;
        }
        holder.name.setText(cityList.get(index).getCity_name());
        holder.delete.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onItemClick(v, index);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onDeleteBtnCilck(v, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the location entry, so the count is 1 even when no city is saved.
        return cityList.size() + 1;
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView name, delete;

        CityHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_city_name);
            delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
