/*
 * A vertical list with one text row per day, built from JSON day objects each time setData is
 * called.
 */
package com.privomex.form.wedgit.WeatherView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.R;

import java.util.List;

/**
 * 多日天气：每天一行（日期、星期、天气、气温、风）
 */
public class Weather15DayView extends LinearLayout {

    public Weather15DayView(Context context) {
        this(context, null);
    }

    public Weather15DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<JSONObject> days) {
        // Rows are rebuilt from scratch on every call; a null list leaves the view empty.
        removeAllViews();
        if (days == null) {
            return;
        }
        // 8 dp of padding, converted to pixels once and used for every row.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (JSONObject day : days) {
            TextView row = new TextView(getContext());
            row.setPadding(padding, padding, padding, padding);
            // The weather_day_row string takes date, week and weather, then low and high
            // temperatures as ints, then wind, in that order; with fastjson a missing temperature
            // reads as 0.
            row.setText(getContext().getString(R.string.weather_day_row, day.getString("date"), day.getString("week"),
                    day.getString("weather"), day.getIntValue("temp_low"), day.getIntValue("temp_high"), day.getString("wind")));
            addView(row);
        }
    }
}
