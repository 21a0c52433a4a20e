package com.soltezo.epg.Libs;

import android.app.Activity;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the stream of a "foot" channel: the first http(s) .m3u8 url in its page.
 */
public class HacknCurl {
    /**
     * The reluctant +? stops at the first ".m3u8". The query runs up to whitespace, a quote or an
     * angle bracket, so a url inside an attribute ends at its closing quote.
     */
    private static final Pattern STREAM = Pattern.compile("https?://[^\\s\"'<>]+?\\.m3u8(\\?[^\\s\"'<>]*)?");
    public HacknCurl(Activity activity) {
    }

    /**
     * The stream url, or "" when the page has none or can't be read.
     */
    public String hacked(String url) {
        try {
            Matcher match = STREAM.matcher(new GetSource().get(url));
            // find() gives the first match in page order.
            return match.find() ? match.group() : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
