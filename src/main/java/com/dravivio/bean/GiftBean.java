/*
 * Describes one exchangeable or gifted product through its id, name, image, price, exchange count
 * and exchange time, all as strings.
 */
package com.dravivio.bean;

/**
 * 积分兑换 / 限时赠送商品
 */
public class GiftBean {

    private String goods_id;
    private String goods_name;
    private String goods_image;
    /**
     * The price is text and needs parsing before any arithmetic.
     */
    private String goods_price;
    /**
     * exchange_num and exchange_time use the same names as in GoodsDetailBean, so values for one
     * product can be carried between the two beans field by field.
     */
    private String exchange_num;
    private String exchange_time;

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

    public String getExchange_num() {
        return exchange_num;
    }

    public void setExchange_num(String exchange_num) {
        this.exchange_num = exchange_num;
    }

    public String getExchange_time() {
        return exchange_time;
    }

    public void setExchange_time(String exchange_time) {
        this.exchange_time = exchange_time;
    }
}
