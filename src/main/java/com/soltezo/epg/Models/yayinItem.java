/*
 * Groups one channel's stream data as six lists of Strings plus a single SpecialHeaders String.
 * Nothing here ties the lists together or compares their sizes. A reader that indexes one list by
 * a position taken from another list must check the bounds itself.
 */
package com.soltezo.epg.Models;

import java.util.ArrayList;

public class yayinItem {
    ArrayList<String> ServerUrl;
    ArrayList<String> PatternText;
    ArrayList<String> StaticText;
    ArrayList<String> Headers;
    ArrayList<String> UserAgent;
    ArrayList<String> RegexContains;
    String SpecialHeaders;


    /**
     * Getters return the stored list itself and setters keep the caller's list, so edits made
     * through either side change what this object holds. A list that was never set is null, not
     * empty.
     */
    public ArrayList<String> getServerUrl() {
        return ServerUrl;
    }

    public void setServerUrl(ArrayList<String> serverUrl) {
        ServerUrl = serverUrl;
    }

    public ArrayList<String> getPatternText() {
        return PatternText;
    }

    public void setPatternText(ArrayList<String> patternText) {
        PatternText = patternText;
    }

    public ArrayList<String> getStaticText() {
        return StaticText;
    }

    public void setStaticText(ArrayList<String> staticText) {
        StaticText = staticText;
    }

    public ArrayList<String> getHeaders() {
        return Headers;
    }

    public void setHeaders(ArrayList<String> headers) {
        Headers = headers;
    }

    public ArrayList<String> getUserAgent() {
        return UserAgent;
    }

    public void setUserAgent(ArrayList<String> userAgent) {
        UserAgent = userAgent;
    }

    public ArrayList<String> getRegexContains() {
        return RegexContains;
    }

    public void setRegexContains(ArrayList<String> regexContains) {
        RegexContains = regexContains;
    }

    public String getSpecialHeaders() {
        return SpecialHeaders;
    }

    public void setSpecialHeaders(String specialHeaders) {
        SpecialHeaders = specialHeaders;
    }
}
