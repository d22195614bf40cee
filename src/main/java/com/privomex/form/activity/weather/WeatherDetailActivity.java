/*
 * Shows a city's weather: initData reads city_name, sets up the views and starts loadForecast. The
 * loadForecast callback drives the loading view, fills today's summary from the first day, and
 * passes at most 15 days to the forecast view. Clicks open the 15-day page for the same city or
 * the city search page.
 */
package com.privomex.form.activity.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.R;
import com.privomex.form.api.MiscApi;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.weather.Weather15DayEntity;
import com.privomex.form.wedgit.WeatherView.Weather15DayView;

import java.util.List;

/**
 * 城市天气：今天的天气和往后的预报；可看 15 日天气、切换城市
 */
public class WeatherDetailActivity extends BaseActivity implements View.OnClickListener {
    private String cityName;
    private TextView todayText;
    private Weather15DayView forecastView;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weather_detail);
        setSlidrCanBack();
        cityName = getIntent().getStringExtra("city_name");
        // A missing extra becomes an empty string, so the toolbar title and the request get a
        // non-null name.
        if (cityName == null) {
            cityName = "";
        }
        setupToolbar((Toolbar) findViewById(R.id.toolbar), cityName);
        todayText = (TextView) findViewById(R.id.tv_weather_today);
        forecastView = (Weather15DayView) findViewById(R.id.weather15DayView);
        findViewById(R.id.tv_weather_15day).setOnClickListener(this);
        findViewById(R.id.tv_change_city).setOnClickListener(this);
        loadForecast();
    }

    private void loadForecast() {
        new MiscApi<Weather15DayEntity>().getSeriesByName(cityName, new ResponseCallback<Weather15DayEntity>() {
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                loadingView.showLoading(false);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                loadingView.showError(false, code);
                // The error view retries by calling loadForecast again, which attaches this
                // listener again if the next request also fails.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadForecast();
                    }
                });
            }

            @Override
            public void onSuccess(Weather15DayEntity entity) {
                // A non-zero ret or empty data counts as failure and shows the error state with
                // ret as the code; no retry listener is set on this path.
                if (entity.getRet() != 0 || entity.getData() == null || entity.getData().isEmpty()) {
                    loadingView.showError(false, entity.getRet());
                    return;
                }
                loadingView.showContent();
                List<JSONObject> days = entity.getData();
                // The first entry is taken as today.
                JSONObject today = days.get(0);
                // Fills the weather_today string with weather, low and high temperatures and wind;
                // a missing temperature reads as 0 through getIntValue.
                todayText.setText(getString(R.string.weather_today, today.getString("weather"),
                        today.getIntValue("temp_low"), today.getIntValue("temp_high"), today.getString("wind")));
                // Caps the list: 20 days shows the first 15 and 10 days shows all 10; subList is a
                // view of the original list.
                forecastView.setData(days.size() > 15 ? days.subList(0, 15) : days);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_weather_15day) {
            startActivity(new Intent(this, Weather15DayActivity.class).putExtra("city_name", cityName));
        } else if (v.getId() == R.id.tv_change_city) {
            startActivity(new Intent(this, SearchCityActivity.class));
        }
    }
}
