/*
 * Pairs a nullable Long id with a city_id and a city_name, both Strings. The id stays null until
 * setId is called.
 */
package com.privomex.form.entity.weather;

public class CityInfoEntity {
    private Long id;
    /**
     * A text key separate from the Long id; the two are never derived from each other here.
     */
    private String city_id;
    private String city_name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
