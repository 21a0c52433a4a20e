/*
 * Mutable bean for one channel record that keeps every scalar value as a String, plus a yayinItem
 * grouping its stream data. Every field starts null and there is no constructor taking values, so
 * callers fill it through the setters. No value is converted or checked here, so any parsing is
 * left to the code that reads it.
 */
package com.soltezo.epg.Models;

public class kanalItem {

    /**
     * Fields have package access and capitalised names. Each setter takes a lower-camel parameter,
     * such as kanalNo, and assigns the field without "this."; that works only because the two
     * names differ in case.
     */
    String KanalNo;
    String KanalAdi;
    String KategoriNo;
    String Bayrak;
    String Aciklama;
    String KanalLogo;
    String PlayerType;
    String PlayerControl;
    String OpenType;
    String LinkIndex;
    String UserAgent;
    String SonGuncellemeTarihi;
    String Favori;
    String Secim;
    /**
     * Held by reference: setYayinlar stores the object it is given and getYayinlar returns that
     * same object, so later changes to it are seen through this kanalItem.
     */
    yayinItem yayinlar;

    public yayinItem getYayinlar() {
        return yayinlar;
    }

    public void setYayinlar(yayinItem yayinlar) {
        this.yayinlar = yayinlar;
    }

    public String getKanalNo() {
        return KanalNo;
    }

    public void setKanalNo(String kanalNo) {
        KanalNo = kanalNo;
    }

    public String getKanalAdi() {
        return KanalAdi;
    }

    public void setKanalAdi(String kanalAdi) {
        KanalAdi = kanalAdi;
    }

    public String getKategoriNo() {
        return KategoriNo;
    }

    public void setKategoriNo(String kategoriNo) {
        KategoriNo = kategoriNo;
    }

    public String getBayrak() {
        return Bayrak;
    }

    public void setBayrak(String bayrak) {
        Bayrak = bayrak;
    }

    public String getAciklama() {
        return Aciklama;
    }

    public void setAciklama(String aciklama) {
        Aciklama = aciklama;
    }

    public String getKanalLogo() {
        return KanalLogo;
    }

    public void setKanalLogo(String kanalLogo) {
        KanalLogo = kanalLogo;
    }

    public String getPlayerType() {
        return PlayerType;
    }

    public void setPlayerType(String playerType) {
        PlayerType = playerType;
    }

    public String getPlayerControl() {
        return PlayerControl;
    }

    public void setPlayerControl(String playerControl) {
        PlayerControl = playerControl;
    }

    public String getOpenType() {
        return OpenType;
    }

    public void setOpenType(String openType) {
        OpenType = openType;
    }

    public String getLinkIndex() {
        return LinkIndex;
    }

    /**
     * LinkIndex is stored as a String, and nothing in this class checks it against the lists held
     * in yayinlar.
     */
    public void setLinkIndex(String linkIndex) {
        LinkIndex = linkIndex;
    }

    public String getUserAgent() {
        return UserAgent;
    }

    public void setUserAgent(String userAgent) {
        UserAgent = userAgent;
    }

    public String getSonGuncellemeTarihi() {
        return SonGuncellemeTarihi;
    }

    public void setSonGuncellemeTarihi(String sonGuncellemeTarihi) {
        SonGuncellemeTarihi = sonGuncellemeTarihi;
    }

    public String getFavori() {
        return Favori;
    }

    public void setFavori(String favori) {
        Favori = favori;
    }

    public String getSecim() {
        return Secim;
    }

    public void setSecim(String secim) {
        Secim = secim;
    }
}
