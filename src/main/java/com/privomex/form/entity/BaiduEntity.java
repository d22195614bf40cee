/*
 * Bean with a city name and an error code, filled through setters and read through getters.
 */
package com.privomex.form.entity;

public class BaiduEntity {
    private String city;
    private int errorCode;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
