package com.soltezo.epg.Libs;

import java.io.IOException;

/**
 * Form POSTs; the request itself is GetSource's.
 */
public class BasicGet {
    public String post(String url, String referer, String cookie, String body) throws IOException {
        // An empty user agent means no User-Agent header is sent. The body goes out as a form.
        return GetSource.request("POST", url, referer, cookie, "", body);
    }
}
