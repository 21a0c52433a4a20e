/*
 * Mutable bean for one country record of six String fields that start null and are filled only by
 * setters. Three of its field names match keys that BulgActivity reads from its feed, but that
 * activity builds Gunluk objects, not this class.
 */
package com.soltezo.epg.Models;

public class ulkeItem {
    String country;
    String ulke_flag;
    String ulke;
    String ulke_url;
    String country_foto;
    String ulke_id;

    public String getUlke_id() {
        return ulke_id;
    }

    public void setUlke_id(String ulke_id) {
        this.ulke_id = ulke_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getUlke_flag() {
        return ulke_flag;
    }

    public void setUlke_flag(String ulke_flag) {
        this.ulke_flag = ulke_flag;
    }

    public String getUlke() {
        return ulke;
    }

    public void setUlke(String ulke) {
        this.ulke = ulke;
    }

    public String getUlke_url() {
        return ulke_url;
    }

    public void setUlke_url(String ulke_url) {
        this.ulke_url = ulke_url;
    }

    public String getCountry_foto() {
        return country_foto;
    }

    public void setCountry_foto(String country_foto) {
        this.country_foto = country_foto;
    }
}
