/*
 * Describes one favourited product together with its store reference, held as nine string fields
 * that are set and read through plain accessors.
 */
package com.dravivio.bean;

/**
 * 收藏的商品
 */
public class CollectionGoodsBean {

    private String goods_id;
    private String goods_name;
    private String goods_image;
    /**
     * Price, sale count and collect count are all strings, so sorting or totals must parse them,
     * and a null or empty value would make a numeric parse throw.
     */
    private String goods_price;
    private String goods_salenum;
    private String goods_collect;
    /**
     * Has the same is_micro name and String type as in CollectionStoreBean,
     * ConfirmInfoBean.Store_goods and GoodsDetailBean; its values are not defined here, so compare
     * it as text.
     */
    private String is_micro;
    /**
     * store_id links this product to its store, but this class does not hold the store's own
     * record.
     */
    private String store_id;
    private String store_name;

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

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public String getGoods_collect() {
        return goods_collect;
    }

    public void setGoods_collect(String goods_collect) {
        this.goods_collect = goods_collect;
    }

    public String getIs_micro() {
        return is_micro;
    }

    public void setIs_micro(String is_micro) {
        this.is_micro = is_micro;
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
}
