/*
 * Shows one weather row with a tips text and an icon taken from the entity given at construction.
 * A tap is routed by weather_type: -1 opens city search with a location-failure extra, -2 does
 * nothing, and any other value opens the detail screen for the entity's city. This code never
 * replaces the entity, so showing new weather data takes a new adapter.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.activity.weather.SearchCityActivity;
import com.privomex.form.activity.weather.WeatherDetailActivity;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.StringUtils;

public class InfoFlowWeatherAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created once in the constructor, so every call to onCreateLayoutHelper returns the same
     * helper instance.
     */
    private LayoutHelper layoutHelper;
    private InfoFlowWeatherEntity weather;
    private LayoutInflater inflater;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int itemViewType) {
        bindWeather((WeatherViewHolder) holder, position, itemViewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public InfoFlowWeatherAdapter(Context context, InfoFlowWeatherEntity weather) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.weather = weather;
        inflater = LayoutInflater.from(this.context);
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public WeatherViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new WeatherViewHolder(inflater.inflate(R.layout.item_weather, parent, false));
    }

    public InfoFlowWeatherEntity getWeather() {
        // getItem returns this same entity, so callers see the object that was passed to the
        // constructor.
        return  this.weather;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Object getItem() {
        return getWeather();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for this single weather row.
        return 207;
    }

    static class WeatherViewHolder extends RecyclerView.ViewHolder {
        TextView tipsView;
        LinearLayout container;
        SimpleDraweeView iconView;
        public WeatherViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_weather);
            tipsView = (TextView) itemView.findViewById(R.id.tv_weather);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.imv_weather);

        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    public void bindWeather(final WeatherViewHolder holder, int position, int itemViewType) {
        // Visibility is set explicitly on each bind rather than relying on the inflated layout's
        // default.
        holder.container.setVisibility(View.VISIBLE);
        holder.tipsView.setText(weather.getTips());
        // An empty icon string falls back to the bundled ic_weather_02 image instead of asking the
        // loader for a url.
        if (StringUtils.isEmpty(weather.getIcon())) {
            holder.iconView.setImageResource(R.mipmap.ic_weather_02);
        } else {
            ImageLoader2.loadImage(holder.iconView, "" + weather.getIcon(), 50, 50);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read at tap time, not at bind time, so whatever value the entity
                // holds when tapped decides the route.
                if (weather.getWeather_type() == -1) {
                    Intent intent = new Intent(context, SearchCityActivity.class);
                    // The extra is stored as an int under "LOCATION_FAIL", so the search screen
                    // has to read it as an int.
                    intent.putExtra("LOCATION_FAIL", -1);
                    context.startActivity(intent);
                } else if (weather.getWeather_type() == -2) {
                    return;
                } else {
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    // The city name comes from the same entity and is passed under "city_name".
                    intent.putExtra("city_name", weather.getCity());
                    context.startActivity(intent);
                }
            }
        });
    }
}
