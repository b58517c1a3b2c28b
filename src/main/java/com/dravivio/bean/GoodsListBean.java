/*
 * Holds four text values for one goods entry. Each value is read and written through a matching
 * getter and setter with no checks or conversion, and every field stays null until its setter
 * runs.
 */
package com.dravivio.bean;

/**
 * 试衣间衣柜的商品
 */
public class GoodsListBean {

    /**
     * Ids are kept as String, so comparing two entries needs equals, since == only matches the
     * same object.
     */
    private String goods_id;
    private String goods_name;
    private String goods_image;
    private String store_id;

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

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
