/*
 * Response wrapper whose data is a list of CityInfoEntity. That type is not imported, so it lives
 * in this same package. data stays null until set.
 */
package com.privomex.form.entity.weather;

import java.util.List;

public class WeatherCityEntity {
    private int ret;
    private String text;
    private List<CityInfoEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<CityInfoEntity> getData() {
        return data;
    }

    public void setData(List<CityInfoEntity> data) {
        this.data = data;
    }
}
