/*
 * Pairs a letter string with one CountryDetailEntity. SelectCountryEntity returns a list of these,
 * so each country travels with its own letter.
 */
package com.privomex.form.entity.login;

public class AllCountryEntity {
    private String letter;
    private CountryDetailEntity countryEntity;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public CountryDetailEntity getCountryEntity() {
        return countryEntity;
    }

    public void setCountryEntity(CountryDetailEntity countryEntity) {
        this.countryEntity = countryEntity;
    }
}
