/*
 * Holds four values: city, tips and icon strings and an int weather_type, each with a getter and
 * setter. weather_type is stored as given with no range check and reads 0 on a new instance.
 */
package com.privomex.form.entity.infoflowmodule;

public class InfoFlowWeatherEntity {
    private String city;
    private String tips;
    private String icon;
    private int weather_type;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }
}
