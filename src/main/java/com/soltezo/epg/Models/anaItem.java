/*
 * A mutable bean filled field by field through setters. Every String field stays null and both
 * ints stay 0 until set, so readers of getAction, getData or getImg must allow for null.
 */
package com.soltezo.epg.Models;

/**
 * One home menu row: its title, action code, the action's data and its image url.
 */
public class anaItem {
    int id;
    int isImp;
    String sayfa_adi;
    String action;
    String data;
    String img;

    public void setId(int id) {
        this.id = id;
    }

    public void setIsImp(int isImp) {
        this.isImp = isImp;
    }

    public String getSayfa_adi() {
        return sayfa_adi;
    }

    public void setSayfa_adi(String sayfa_adi) {
        this.sayfa_adi = sayfa_adi;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
