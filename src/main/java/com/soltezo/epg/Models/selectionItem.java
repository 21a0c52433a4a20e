package com.soltezo.epg.Models;

/**
 * One row of a selection list: its id and category name.
 */
public class selectionItem {
    /**
     * Both fields are write-only here; this class has no getters.
     */
    String id;
    String cat_name;

    public void setId(String id) {
        this.id = id;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
