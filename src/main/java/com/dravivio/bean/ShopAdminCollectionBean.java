/*
 * Holds one goods entry: ids, name, image, two prices, sales number, store data, two cps values,
 * two commission values and two is_ flags, all stored as String. Accessors are plain reads and
 * assignments with no parsing, so sums or comparisons need conversion first. Any field can be null
 * when the bean is built through the empty constructor. Its fields match
 * ShopGoodsAdminBean.ShopGoods, except that is_balk stands where that class has is_recommend. The
 * two types are unrelated, so one cannot be passed where the other is expected.
 */
package com.dravivio.bean;

public class ShopAdminCollectionBean {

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
     * commission and commissions are separate fields that differ by one letter, so getCommission
     * and getCommissions are easy to mix up.
     */
    private String commission;
    private String commissions;
    private String is_micro;
    /**
     * Held as String, so a flag check compares text rather than testing a boolean.
     */
    private String is_balk;

    public String getGoods_id() { return this.goods_id; }
    public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
    public String getGoods_name() { return this.goods_name; }
    public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
    public String getGoods_image() { return this.goods_image; }
    public void setGoods_image(String goods_image) { this.goods_image = goods_image; }
    public String getGoods_price() { return this.goods_price; }
    public void setGoods_price(String goods_price) { this.goods_price = goods_price; }
    public String getGoods_market_price() { return this.goods_market_price; }
    public void setGoods_market_price(String goods_market_price) { this.goods_market_price = goods_market_price; }
    public String getGoods_salenum() { return this.goods_salenum; }
    public void setGoods_salenum(String goods_salenum) { this.goods_salenum = goods_salenum; }
    public String getStore_id() { return this.store_id; }
    public void setStore_id(String store_id) { this.store_id = store_id; }
    public String getCps() { return this.cps; }
    public void setCps(String cps) { this.cps = cps; }
    public String getVip_cps() { return this.vip_cps; }
    public void setVip_cps(String vip_cps) { this.vip_cps = vip_cps; }
    public String getStore_name() { return this.store_name; }
    public void setStore_name(String store_name) { this.store_name = store_name; }
    public String getCommission() { return this.commission; }
    public void setCommission(String commission) { this.commission = commission; }
    public String getCommissions() { return this.commissions; }
    public void setCommissions(String commissions) { this.commissions = commissions; }
    public String getIs_micro() { return this.is_micro; }
    public void setIs_micro(String is_micro) { this.is_micro = is_micro; }
    public String getIs_balk() { return this.is_balk; }
    public void setIs_balk(String is_balk) { this.is_balk = is_balk; }

    /**
     * Fourteen String parameters stored in field order. A swapped pair, such as goods_price and
     * goods_market_price, still compiles and silently stores wrong values.
     */
    public ShopAdminCollectionBean(String goods_id, String goods_name, String goods_image, String goods_price, String goods_market_price, String goods_salenum, String store_id, String cps, String vip_cps, String store_name, String commission, String commissions, String is_micro, String is_balk) {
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
        this.is_balk = is_balk;
    }

    public ShopAdminCollectionBean() {
    }
}
