/*
 * Holds one micro shop's profile: id, name, logo and image, type, price, shop_countnum,
 * shop_dizhi, shop_atime, shop_etime and the member name. Each is a string set and read through
 * plain accessors with no checks. Any numeric or time field must be parsed by the caller, and
 * unset fields read as null.
 */
package com.dravivio.bean;

/**
 * 微店信息
 */
public class ShopIndexBean {

    private String id;
    private String shop_name;
    private String shop_logo;
    private String shop_img;
    private String shop_type;
    /**
     * shop_price and shop_countnum are text, so a value like "9.90" must be parsed before use; a
     * blank one fails at that parse, not here.
     */
    private String shop_price;
    private String shop_countnum;
    private String shop_dizhi;
    /**
     * shop_atime and shop_etime are kept as raw strings; nothing here checks their format or that
     * one comes before the other.
     */
    private String shop_atime;
    private String shop_etime;
    private String member_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getShop_countnum() {
        return shop_countnum;
    }

    public void setShop_countnum(String shop_countnum) {
        this.shop_countnum = shop_countnum;
    }

    public String getShop_dizhi() {
        return shop_dizhi;
    }

    public void setShop_dizhi(String shop_dizhi) {
        this.shop_dizhi = shop_dizhi;
    }

    public String getShop_atime() {
        return shop_atime;
    }

    public void setShop_atime(String shop_atime) {
        this.shop_atime = shop_atime;
    }

    public String getShop_etime() {
        return shop_etime;
    }

    public void setShop_etime(String shop_etime) {
        this.shop_etime = shop_etime;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }
}
