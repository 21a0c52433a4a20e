package com.soltezo.epg.Libs;

/**
 * A resolved stream: its url (null until one is found) and the Referer to play it with.
 */
public class tag {
    /**
     * url and referer are both null until their setters are called.
     */
    private String url;
    private String referer;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
