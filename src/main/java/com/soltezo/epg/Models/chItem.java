/*
 * Mutable bean for one channel, made of eight String fields that each start null. Only the
 * no-argument constructor and the setters exist, so callers fill it one field at a time.
 */
package com.soltezo.epg.Models;

public class chItem {

    private String  ch_name;
    private String ch_photo;
    private String ch_link;
    private String PoB;
    private String first;
    private String end;
    private String referer;
    private String user_agent;

    public chItem() {
    }

    /**
     * Accessor names differ from field names: getName/setName use ch_name, getPhoto uses ch_photo,
     * getLink uses ch_link and getUA/setUA use user_agent.
     */
    public String getName() {
        return ch_name;
    }
    public void setName(String name) {
        this.ch_name = name;
    }
    public String getPhoto() {
        return ch_photo;
    }
    public void setPhoto(String photo) {
        this.ch_photo = photo;
    }
    public String getLink() {
        return ch_link;
    }
    public void setLink(String url) {
        this.ch_link = url;
    }
    public String getPoB() {
        return PoB;
    }
    public void setPoB(String PoB) {
        this.PoB = PoB;
    }
    public String getFirst() {
        return first;
    }
    public void setFirst(String first) {this.first = first; }
    public String getEnd() {
        return end;
    }
    public void setEnd(String end) {this.end = end;}
    public String getReferer() {
        return referer;
    }
    public void setReferer(String referer) {
        this.referer = referer;
    }
    public String getUA() {
        return user_agent;
    }
    public void setUA(String UA) {
        this.user_agent = UA;
    }


}
