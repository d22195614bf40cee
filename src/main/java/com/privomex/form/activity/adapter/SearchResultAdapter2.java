/*
 * Shows city search results, optionally followed by one status row. With status 0 only results are
 * shown; with 1 or 2 an extra last row reads searching or no city. Tapping a result saves it
 * through CityRepository, opens WeatherDetailActivity with the city name and the change_city flag,
 * stores it as the selected city in AppConfig, and posts a CityChangedEvent on the app bus.
 */
package com.privomex.form.activity.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.weather.SearchCityActivity;
import com.privomex.form.activity.weather.WeatherDetailActivity;
import com.privomex.form.entity.weather.CityInfoEntity;
import com.privomex.form.event.CityChangedEvent;
import com.privomex.form.service.CityRepository;
import com.privomex.form.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索结果；选中的城市保存下来并打开它的天气
 */
public class SearchResultAdapter2 extends RecyclerView.Adapter<SearchResultAdapter2.ResultHolder> {
    private final SearchCityActivity activity;
    /**
     * Adapter-owned copy, filled by setData and emptied by resetStatus.
     */
    private final List<CityInfoEntity> data = new ArrayList<>();
    /** 0 显示结果，1 搜索中，2 没有结果 */
    private int status;

    public SearchResultAdapter2(SearchCityActivity activity) {
        this.activity = activity;
    }

    /**
     * Does not change status, so a status row set earlier stays after the results.
     */
    public void setData(List<CityInfoEntity> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /** 清掉旧结果，显示新状态 */
    public void resetStatus(int status) {
        // Data is cleared before setStatus so that its single notify shows the new state without
        // the old results.
        data.clear();
        setStatus(status);
    }

    public void clear() {
        // Status 0 with no data gives zero rows.
        resetStatus(0);
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(activity).inflate(R.layout.item_search_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        // The row after the last result is the status row, and it exists only when status is not
        // 0. Example: 3 results with status 1 give 4 rows, and position 3 shows the searching
        // text.
        if (position == data.size()) {
            // Any status other than 1 shows the no-city text, which covers status 2.
            holder.name.setText(status == 1 ? R.string.weather_searching : R.string.weather_no_city);
            // Removes a listener left over from a recycled result row so the status row can't open
            // an old city.
            holder.itemView.setOnClickListener(null);
            return;
        }
        final CityInfoEntity city = data.get(position);
        holder.name.setText(city.getCity_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap runs these steps in order: save the city, open the details screen, set
                // the selected city, then post a refresh_data event with the name.
                CityRepository.saveCity(city);
                Intent intent = new Intent(activity, WeatherDetailActivity.class);
                intent.putExtra("city_name", city.getCity_name());
                intent.putExtra("change_city", true);
                activity.startActivity(intent);
                AppConfig.getInstance().setSelectedCity(city.getCity_name());
                MyApplication.getBus().post(new CityChangedEvent("refresh_data", city.getCity_name()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one row for any non-zero status.
        return data.size() + (status == 0 ? 0 : 1);
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ResultHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }
}
