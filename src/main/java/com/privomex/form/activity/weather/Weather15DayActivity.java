/*
 * Fetches a forecast for the city named in the "city_name" extra and shows at most fifteen days in
 * a custom view. The request goes through MiscApi with a callback that switches the shared loading
 * view between loading, content and error. A network error and a non-zero ret both show the error
 * view with a retry that sends the same request again.
 */
package com.privomex.form.activity.weather;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.MiscApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.weather.Weather15DayEntity;
import com.privomex.form.util.StringUtils;
import com.privomex.form.wedgit.WeatherView.Weather15DayView;

/**
 * 描述：15日天气
 */
public class Weather15DayActivity extends BaseActivity {

    private String cityName;

    @BindView(R.id.weather15DayView)
    Weather15DayView weather15DayView;
    private MiscApi<Weather15DayEntity> weatherRequest;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is set before binding so that the forecast view can be found.
        setContentView(R.layout.activity_weather15_day);
        ButterKnife.bind(this);

        setSlidrCanBack();

        cityName = getIntent().getStringExtra("city_name");
        // A missing or empty extra becomes "", and the request is still sent with that name.
        if (StringUtils.isEmpty(cityName)) {
            cityName = "";
        }

        //------15天预报---
        loadForecast();
    }

    private void loadForecast() {
        // The request object is created once and reused on every retry.
        if (weatherRequest == null) {
            weatherRequest = new MiscApi<>();
        }
        weatherRequest.getSeriesByName(cityName, new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                loadingView.showError(false, id);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadForecast();
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((Weather15DayEntity) o);
            }

            public void handleResult(Weather15DayEntity entity) {
                super.onSuccess(entity);
                loadingView.showContent();
                // Content is shown before ret is checked, so a non-zero ret then replaces it with
                // the error view.
                if (entity.getRet() == 0) {
                    // For example, 20 entries become the first 15 through subList(0,15), which is
                    // a view backed by the original list. A list of 10 entries passes through
                    // unchanged.
                    if(entity.getData().size()>15) {
                        weather15DayView.setData(entity.getData().subList(0,15));
                    }else {
                        weather15DayView.setData(entity.getData());
                    }
                } else {
                    // The ret value is passed as the error id.
                    loadingView.showError(false, entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadForecast();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Takes a View so it can act as a click handler; it only routes to onBackPressed, which
     * finishes the screen.
     */
    public void backClick(View v) {
        onBackPressed();
    }
}
