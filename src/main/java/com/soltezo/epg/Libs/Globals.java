/*
 * A lazily created singleton whose fields live as long as the process. Every field stays null
 * until its setter runs. getInstance is synchronized so concurrent first calls share one instance,
 * but the getters and setters are not synchronized.
 */
package com.soltezo.epg.Libs;

/**
 * Process-wide cache of the ad type and the AdMob ids, filled by DataService.getAds and DataService.getAdmobID.
 */
public class Globals {
    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static Globals instance;
    private String value;
    private String admob_profile;
    private String admob_inter;
    private String admob_banner;
    private String admob_rewarded;

    public static synchronized Globals getInstance() {
        // Checked while holding the class lock, so two threads cannot both create an instance.
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAdmob_profile() {
        return admob_profile;
    }

    public void setAdmob_profile(String admob_profile) {
        this.admob_profile = admob_profile;
    }

    public String getAdmob_inter() {
        return admob_inter;
    }

    public void setAdmob_inter(String admob_inter) {
        this.admob_inter = admob_inter;
    }

    public String getAdmob_banner() {
        return admob_banner;
    }

    public void setAdmob_banner(String admob_banner) {
        this.admob_banner = admob_banner;
    }

    public String getAdmob_rewarded() {
        return admob_rewarded;
    }

    public void setAdmob_rewarded(String admob_rewarded) {
        this.admob_rewarded = admob_rewarded;
    }
}
