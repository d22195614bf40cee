/*
 * Carries a tag and a city name, both fixed at construction and only readable afterwards.
 */
package com.privomex.form.event;

public class CityChangedEvent {
    private String tag;
    private String cityName;

    public CityChangedEvent(String tag, String cityName) {
        this.tag = tag;
        this.cityName = cityName;
    }

    public String getTag() {
        return tag;
    }

    public String getCityName() {
        return cityName;
    }
}
