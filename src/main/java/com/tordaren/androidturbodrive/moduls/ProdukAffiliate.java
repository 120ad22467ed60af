/*
 * Holds one affiliate product as five strings that only the full constructor sets, and that
 * read-only getters expose; there are no setters, so the values stay fixed after construction.
 */
package com.tordaren.androidturbodrive.moduls;

public class ProdukAffiliate {
    private String nama;
    private String deskripsi;
    private String gambarUrl;
    private String link;
    private String tag;

    /**
     * The empty constructor leaves every field null, so callers must be ready for null from each
     * getter.
     */
    public ProdukAffiliate() {}

    public ProdukAffiliate(String nama, String deskripsi, String gambarUrl, String link, String tag) {
        this.nama = nama;
        this.deskripsi = deskripsi;
        this.gambarUrl = gambarUrl;
        this.link = link;
        this.tag = tag;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getGambarUrl() {
        return gambarUrl;
    }

    public String getLink() {
        return link;
    }

    public String getNama() {
        return nama;
    }

    public String getTag() {
        return tag;
    }
}
