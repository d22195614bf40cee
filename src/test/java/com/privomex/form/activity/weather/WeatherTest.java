/*
 * Exercises the weather screens against the stub server. The forum tab's weather module opens the
 * city search, and searching for and picking a city saves it and opens its detail, which leads on
 * to the saved-city list and to the 15-day forecast. Expected texts are built from the server's
 * forecast data with the app's own string resources, so the assertions compare whole rows. Each
 * test starts from an empty city table.
 */
package com.privomex.form.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.weather.CityInfoEntity;
import com.privomex.form.server.MiscEndpoints;
import com.privomex.form.server.StubServer;
import com.privomex.form.service.CityRepository;
import com.privomex.form.support.Feeds;
import com.privomex.form.support.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** WE1 city search and saved cities, WE2 the 15-day forecast of the city asked. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        // Clearing saved cities first keeps cities saved by another test out of the lists and out
        // of the count asserted at the end of the first test.
        DaoManager.getInstance().cityQueryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** The TextViews showing exactly this text, in tree order. */
    private static List<TextView> find(View view, String text) {
        // Walks depth first, parent before children, so get(0) is the first matching view in tree
        // order.
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(find(((ViewGroup) view).getChildAt(i), text));
        }
        return out;
    }

    private static String row(JSONObject day) {
        // Builds the expected text of one day from weather_day_row, so a match needs the date,
        // week, weather, both temperatures and wind all to agree.
        return RuntimeEnvironment.getApplication().getString(R.string.weather_day_row, day.getString("date"), day.getString("week"),
                day.getString("weather"), day.getIntValue("temp_low"), day.getIntValue("temp_high"), day.getString("wind"));
    }

    /** Waits for the server's answer, letting the clock run so lists lay out their rows. */
    private static void waitFor(BooleanSupplier condition) {
        Ui.until(() -> {
            // Idling 20 ms before each check lets queued callbacks and layout run; without it a
            // RecyclerView would not bind the rows being searched for.
            Ui.idleFor(20);
            return condition.getAsBoolean();
        });
    }

    private static void type(SearchCityActivity a, String text) {
        EditText input = a.findViewById(R.id.et_input_city);
        input.requestFocus();
        input.setText(text);
    }

    /** The forum tab's weather module, tapped while it shows no place: the city search it opens. */
    private static ActivityController<SearchCityActivity> fromWeatherModule(MainTabActivity main) {
        Ui.tap(main.findViewById(R.id.ll_forum));
        // Waits for the forum fragment's view, then for the feed to hold an item of type 207,
        // before reaching into that item for its weather area.
        Ui.until(() -> main.getFragmentByIndex(1).getView() != null);
        RecyclerView list = main.getFragmentByIndex(1).getView().findViewById(R.id.recyclerView);
        Ui.until(() -> Feeds.types(list).contains(207));
        Ui.tap(Feeds.item(list, 207).findViewById(R.id.ll_weather));
        return Ui.follow(main, SearchCityActivity.class);
    }

    @Test
    public void searchACityPickItItIsSavedAndShowsItsWeatherDeleteIt() {
        // Location permission is granted, and the first thing the test waits for is the located
        // city's row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        try (ActivityController<MainTabActivity> m = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<SearchCityActivity> c = fromWeatherModule(m.get())) {
            SearchCityActivity a = c.get();
            waitFor(() -> Ui.texts(a).contains("北京（当前定位）"));

            type(a, "州");
            waitFor(() -> Ui.texts(a).contains("杭州"));
            RecyclerView results = a.findViewById(R.id.rv_city);
            // Seven cities contain "州", and the assertion message lists them.
            assertEquals("广州 杭州 苏州 郑州 福州 兰州 温州", 7, results.getAdapter().getItemCount());

            type(a, "火星");
            waitFor(() -> Ui.texts(a).contains("没有找到相关城市"));
            // The no-match text replaces the earlier results, so the old city is no longer shown.
            assertFalse(Ui.texts(a).contains("杭州"));

            type(a, "杭");
            waitFor(() -> !find(a.getWindow().getDecorView(), "杭州").isEmpty());
            // Tapping the first view that shows 杭州 saves it as the first saved city and opens its
            // detail.
            Ui.tap(find(a.getWindow().getDecorView(), "杭州").get(0));
            assertEquals("杭州", CityRepository.getSavedCities().get(0).getCity_name());
            try (ActivityController<WeatherDetailActivity> d = Ui.follow(a, WeatherDetailActivity.class)) {
                JSONObject today = MiscEndpoints.forecast("杭州").get(0);
                // Today's line is built from day 0 of the 杭州 forecast and the checked row from day
                // 14, so both ends of the fifteen days are checked.
                String todayText = a.getString(R.string.weather_today, today.getString("weather"), today.getIntValue("temp_low"),
                        today.getIntValue("temp_high"), today.getString("wind"));
                waitFor(() -> Ui.texts(d.get()).contains(todayText));
                assertTrue(Ui.texts(d.get()).contains(row(MiscEndpoints.forecast("杭州").get(14))));

                Ui.tap(d.get().findViewById(R.id.tv_change_city));
                try (ActivityController<SearchCityActivity> cities = Ui.follow(d.get(), SearchCityActivity.class)) {
                    SearchCityActivity s = cities.get();
                    waitFor(() -> !find(s.findViewById(R.id.rv_content), "杭州").isEmpty());
                    // The text's parent is the saved-city row, which holds that row's delete
                    // button.
                    View savedRow = (View) find(s.findViewById(R.id.rv_content), "杭州").get(0).getParent();
                    Ui.tap(savedRow.findViewById(R.id.tv_delete));
                    waitFor(() -> find(s.findViewById(R.id.rv_content), "杭州").isEmpty());
                    // Deleting from the list also removes the row from the database.
                    assertEquals(0, DaoManager.getInstance().cityQueryBuilder().count());
                }
            }
        }
    }

    @Test
    public void theFifteenDayForecastIsTheOneOfTheCityAsked() {
        // The city is saved straight into the repository, so the search screen lists it among the
        // saved cities without any search.
        CityInfoEntity saved = new CityInfoEntity();
        saved.setCity_id("101008");
        saved.setCity_name("苏州");
        CityRepository.saveCity(saved);
        try (ActivityController<MainTabActivity> m = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<SearchCityActivity> c = fromWeatherModule(m.get())) {
            waitFor(() -> !find(c.get().findViewById(R.id.rv_content), "苏州").isEmpty());
            Ui.tap((View) find(c.get().findViewById(R.id.rv_content), "苏州").get(0).getParent());
            try (ActivityController<WeatherDetailActivity> d = Ui.follow(c.get(), WeatherDetailActivity.class)) {
                Ui.tap(d.get().findViewById(R.id.tv_weather_15day));
                try (ActivityController<Weather15DayActivity> w = Ui.follow(d.get(), Weather15DayActivity.class)) {
                    List<JSONObject> days = MiscEndpoints.forecast("苏州");
                    waitFor(() -> Ui.texts(w.get()).contains(row(days.get(0))));
                    for (JSONObject day : days) {
                        assertTrue(Ui.texts(w.get()).contains(row(day)));
                    }
                    // The forecast view holds one child per day, fifteen in all.
                    assertEquals(15, ((ViewGroup) w.get().findViewById(R.id.weather15DayView)).getChildCount());
                    // The last server call asked for 苏州 by name, so the forecast shown belongs to
                    // the city asked.
                    assertEquals("苏州", server.calls.get(server.calls.size() - 1).str("name"));
                    // The first days of 苏州 and 北京 differ, so the row checks above could not pass
                    // with 北京's forecast.
                    assertNotEquals(row(days.get(0)), row(MiscEndpoints.forecast("北京").get(0)));
                }
            }
        }
    }

    @Test
    public void aForecastWithoutACityShowsTheServersRefusal() {
        // The intent carries no city; the screen must show the failure text with code 1 and add no
        // day rows.
        try (ActivityController<Weather15DayActivity> c = Robolectric.buildActivity(Weather15DayActivity.class, new Intent()).setup()) {
            waitFor(() -> Ui.texts(c.get()).contains(c.get().getString(R.string.wd_failed_code, 1)));
            assertEquals(0, ((ViewGroup) c.get().findViewById(R.id.weather15DayView)).getChildCount());
        }
    }
}
