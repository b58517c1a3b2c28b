/*
 * Carries eight String properties that are set together through the positional constructor, or one
 * at a time after the empty constructor. Each value is returned unchanged, with no parsing or
 * checks.
 */
package com.dravivio.bean;

public class ShopRenewBean {
    private String id;
    /**
     * opening_amount and upper_limit are text, not numbers. Any comparison between them must be
     * parsed by the caller, and nothing here keeps one within the other.
     */
    private String opening_amount;
    private String upper_limit;
    private String type;
    private String explain;
    private String img;
    private String atime;
    private String etime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpening_amount() {
        return opening_amount;
    }

    public void setOpening_amount(String opening_amount) {
        this.opening_amount = opening_amount;
    }

    public String getUpper_limit() {
        return upper_limit;
    }

    public void setUpper_limit(String upper_limit) {
        this.upper_limit = upper_limit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    /**
     * Order matters: all eight parameters are Strings, so swapping atime and etime at a call site
     * compiles without error.
     */
    public ShopRenewBean(String id, String opening_amount, String upper_limit, String type, String explain, String img, String atime, String etime) {
        this.id = id;
        this.opening_amount = opening_amount;
        this.upper_limit = upper_limit;
        this.type = type;
        this.explain = explain;
        this.img = img;
        this.atime = atime;
        this.etime = etime;
    }

    /**
     * Leaves all fields null until they are set.
     */
    public ShopRenewBean() {
    }
}
