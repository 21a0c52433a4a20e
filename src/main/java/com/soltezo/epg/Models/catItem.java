/*
 * Mutable bean for one category record made of six String fields with no validation. There is no
 * constructor taking values, so every field starts null and only the setters fill it.
 */
package com.soltezo.epg.Models;

public class catItem {
    /**
     * Fields have package access, so any class in com.soltezo.epg.Models can read and write them
     * without going through the accessors.
     */
    String kategory;
    String action;
    String ulke;
    String cat_id;
    String cat_url;
    String cat_foto;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getKategory() {
        return kategory;
    }

    public void setKategory(String kategory) {
        this.kategory = kategory;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUlke() {
        return ulke;
    }

    public void setUlke(String ulke) {
        this.ulke = ulke;
    }

    public String getCat_url() {
        return cat_url;
    }

    public void setCat_url(String cat_url) {
        this.cat_url = cat_url;
    }

    public String getCat_foto() {
        return cat_foto;
    }

    public void setCat_foto(String cat_foto) {
        this.cat_foto = cat_foto;
    }
}
