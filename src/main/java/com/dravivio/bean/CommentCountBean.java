/*
 * Holds four review counts, all, good, mid and bad, each kept as a string.
 */
package com.dravivio.bean;

/**
 * 商品评价数量
 */
public class CommentCountBean {

    /**
     * Nothing here ties all to the sum of the other three; each value is stored as given and needs
     * parsing before any arithmetic.
     */
    private String all;
    private String good;
    private String mid;
    private String bad;

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }
}
