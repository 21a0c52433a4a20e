/*
 * Plain holder for one list entry: a title, an icon address and a link, optionally carrying the ad
 * identifiers of the screen that built it. BulgActivity builds one per JSON entry with the
 * eight-argument constructor, mapping "country" to title, "country_foto" to icon and "ulke_url" to
 * url. Every field is a nullable String, set either by a constructor or by a setter.
 */
package com.soltezo.epg.Models;

public class Gunluk {
    /**
     * These five ad fields have package access, unlike the three private fields below. They stay
     * null when the empty or the three-argument constructor is used.
     */
    String ad_id,app_id,banner_unit_id,inter_unit_id,iron_id;
    private String title;
    private String icon;
    private String url;



    public Gunluk() {
    }

    public Gunluk(String name, String image, String url) {
        this.title = name;
        this.icon = image;
        this.url = url;
    }
    /**
     * Argument order matters: name, image and url come first, then the five ad values, and all of
     * them are stored without checks.
     */
    public Gunluk(String name, String image, String url, String ad_id,String app_id,String banner_unit_id,String inter_unit_id,String iron_id) {
        this.title = name;
        this.icon = image;
        this.url = url;
        this.ad_id =  ad_id;
        this.app_id = app_id ;
        this.banner_unit_id = banner_unit_id;
        this.inter_unit_id = inter_unit_id;
        this.iron_id =  iron_id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
     public String getIcon() {
          return icon;
      }
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getad_id() {
        return ad_id;
    }
    public void setad_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getapp_id() {
        return app_id;
    }
    public void setapp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getbanner_unit_id() {
        return banner_unit_id;
    }
    public void setbanner_unit_id(String banner_unit_id) {
        this.banner_unit_id = banner_unit_id;
    }

    public String getinter_unit_id() {
        return inter_unit_id;
    }
    public void setinter_unit_id(String inter_unit_id) {
        this.inter_unit_id = inter_unit_id;
    }

    public String getiron_id() {
        return iron_id;
    }
    public void setiron_id(String iron_id) {
        this.iron_id = iron_id;
    }




}
