/*
 * Holds one goods entry as fifteen String properties, each with a getter and setter. It is filled
 * either all at once through the full constructor, or one field at a time after the no-argument
 * constructor. No method checks, parses or derives anything, so every value comes back exactly as
 * it was stored, null included.
 */
package com.dravivio.bean;

public class ShopGoodsListBean {
    /**
     * Every field is a String, including number-like ones such as prices and sale count, so
     * callers must parse a value like "12.50" before comparing or adding it.
     */
    private String goods_id;
    private String goods_name;
    private String goods_image;
    private String goods_price;
    private String goods_market_price;
    private String goods_salenum;
    private String store_id;
    private String cps;
    private String vip_cps;
    private String store_name;
    /**
     * commission and commissions are separate fields with no link between them, so setting one
     * leaves the other unchanged.
     */
    private String commission;
    private String commissions;
    private String is_micro;
    private String is_add;
    private String is_shouc;

    /**
     * Getter and setter names keep the underscores, so under JavaBean naming the property is
     * goods_id, not goodsId.
     */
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

    public String getGoods_market_price() {
        return goods_market_price;
    }

    public void setGoods_market_price(String goods_market_price) {
        this.goods_market_price = goods_market_price;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getCps() {
        return cps;
    }

    public void setCps(String cps) {
        this.cps = cps;
    }

    public String getVip_cps() {
        return vip_cps;
    }

    public void setVip_cps(String vip_cps) {
        this.vip_cps = vip_cps;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCommissions() {
        return commissions;
    }

    public void setCommissions(String commissions) {
        this.commissions = commissions;
    }

    public String getIs_micro() {
        return is_micro;
    }

    public void setIs_micro(String is_micro) {
        this.is_micro = is_micro;
    }

    public String getIs_add() {
        return is_add;
    }

    public void setIs_add(String is_add) {
        this.is_add = is_add;
    }

    public String getIs_shouc() {
        return is_shouc;
    }

    public void setIs_shouc(String is_shouc) {
        this.is_shouc = is_shouc;
    }

    /**
     * Arguments are assigned purely by position and all share the String type. Passing goods_price
     * where goods_market_price belongs still compiles and silently swaps the two, so keep every
     * call site in this exact order of fifteen values.
     */
    public ShopGoodsListBean(String goods_id, String goods_name, String goods_image, String goods_price, String goods_market_price, String goods_salenum, String store_id, String cps, String vip_cps, String store_name, String commission, String commissions, String is_micro, String is_add, String is_shouc) {
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_image = goods_image;
        this.goods_price = goods_price;
        this.goods_market_price = goods_market_price;
        this.goods_salenum = goods_salenum;
        this.store_id = store_id;
        this.cps = cps;
        this.vip_cps = vip_cps;
        this.store_name = store_name;
        this.commission = commission;
        this.commissions = commissions;
        this.is_micro = is_micro;
        this.is_add = is_add;
        this.is_shouc = is_shouc;
    }

    /**
     * Leaves every field null until its setter runs, so any getter called before filling returns
     * null.
     */
    public ShopGoodsListBean() {
    }
}
