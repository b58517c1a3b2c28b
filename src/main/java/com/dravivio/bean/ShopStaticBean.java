/*
 * Holds nine String properties, each with a plain getter and setter. Values are stored and
 * returned as given, with no parsing, defaults or checks between fields.
 */
package com.dravivio.bean;

public class ShopStaticBean {
    /**
     * state is free text and no set of allowed values is enforced, so callers must agree on the
     * codes it carries.
     */
    private String state;
    private String shenhe_comment;
    /**
     * opening_amount and the time fields shop_etime and xtime are Strings, so any arithmetic or
     * date comparison needs parsing outside this class.
     */
    private String opening_amount;
    private String type;
    private String type_id;
    private String img;
    private String shop_etime;
    private String xtime;
    private String buyer_id;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getShenhe_comment() {
        return shenhe_comment;
    }

    public void setShenhe_comment(String shenhe_comment) {
        this.shenhe_comment = shenhe_comment;
    }

    public String getOpening_amount() {
        return opening_amount;
    }

    public void setOpening_amount(String opening_amount) {
        this.opening_amount = opening_amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShop_etime() {
        return shop_etime;
    }

    public void setShop_etime(String shop_etime) {
        this.shop_etime = shop_etime;
    }

    public String getXtime() {
        return xtime;
    }

    public void setXtime(String xtime) {
        this.xtime = xtime;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    /**
     * Nine same-typed parameters are matched by position, so a swapped pair such as shop_etime and
     * xtime compiles silently.
     */
    public ShopStaticBean(String state, String shenhe_comment, String opening_amount, String type, String type_id, String img, String shop_etime, String xtime, String buyer_id) {
        this.state = state;
        this.shenhe_comment = shenhe_comment;
        this.opening_amount = opening_amount;
        this.type = type;
        this.type_id = type_id;
        this.img = img;
        this.shop_etime = shop_etime;
        this.xtime = xtime;
        this.buyer_id = buyer_id;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public ShopStaticBean() {
    }
}
