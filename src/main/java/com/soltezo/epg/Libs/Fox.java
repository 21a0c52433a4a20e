package com.soltezo.epg.Libs;

import android.app.Activity;

/**
 * Finds the stream of a "fox" channel in its page; the page itself is the referer.
 */
public class Fox {
    private Activity activity;

    public Fox(Activity activity) {
        this.activity = activity;
    }

    /**
     * {stream url, referer}
     */
    public String[] elope(String url) {
        // The stream is "" when HacknCurl finds none. The referer is the page url unchanged.
        return new String[]{new HacknCurl(activity).hacked(url), url};
    }
}
