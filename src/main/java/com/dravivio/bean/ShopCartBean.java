/*
 * Holds one cart line: the cart entry id, the goods and its store, the quantity and price, and the
 * micro, discount and status fields. Every value is a string with a plain getter and setter, so
 * quantity and money must be parsed before any sum. A line total, such as goods_price "12.50"
 * times goods_num "2" giving 25.00, is worked out by the caller, not here.
 */
package com.dravivio.bean;

/**
 * 购物车中的商品
 */
public class ShopCartBean {

    private String cart_id;
    private String goods_id;
    private String goods_name;
    private String goods_image;
    private String goods_price;
    private String goods_num;
    private String goods_gsv;
    /**
     * store_id and store_name are repeated on every line, so lines can be grouped by store only by
     * comparing these strings.
     */
    private String store_id;
    private String store_name;
    /**
     * is_micro, micro_grade, discount and vip_discount are stored as given; this class does not
     * decide which discount applies or combine them.
     */
    private String is_micro;
    private String micro_grade;
    private String discount;
    private String vip_discount;
    /**
     * status is an uninterpreted string, and no set of allowed values is checked.
     */
    private String status;

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_gsv() {
        return goods_gsv;
    }

    public void setGoods_gsv(String goods_gsv) {
        this.goods_gsv = goods_gsv;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getIs_micro() {
        return is_micro;
    }

    public void setIs_micro(String is_micro) {
        this.is_micro = is_micro;
    }

    public String getMicro_grade() {
        return micro_grade;
    }

    public void setMicro_grade(String micro_grade) {
        this.micro_grade = micro_grade;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getVip_discount() {
        return vip_discount;
    }

    public void setVip_discount(String vip_discount) {
        this.vip_discount = vip_discount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
