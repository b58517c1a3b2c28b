/*
 * Holds one goods entry as twelve String values, from ids and image through flash_money, the
 * counts and have_gift. Fill it through the twelve-argument constructor, or use the no-argument
 * one and then the setters. Every value is stored exactly as passed.
 */
package com.dravivio.bean;

public class BuyLimitBean {
    private String goods_id;
    private String goods_name;
    private String goods_image;
    /**
     * flash_money and goods_market_price are both text, so parse them before comparing or
     * subtracting; as Strings, "100" sorts before "99".
     */
    private String flash_money;
    /**
     * The accessors for this field are getFalsh_time and setFalsh_time, spelled the same as the
     * field. Any code or mapping keyed on this name must use that spelling.
     */
    private String falsh_time;
    private String goods_market_price;
    /**
     * goods_click, goods_salenum and goods_collect are Strings. To raise one, parse it, add, and
     * store the result back as text: "41" becomes "42", whereas "41" + 1 gives "411".
     */
    private String goods_click;
    private String goods_salenum;
    private String goods_collect;
    private String evaluation_good_star;
    private String store_id;
    /**
     * have_gift is a String, not a boolean, so callers must agree on which texts mean yes or no;
     * this class stores whatever it is given.
     */
    private String have_gift;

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

    public String getFlash_money() {
        return flash_money;
    }

    public void setFlash_money(String flash_money) {
        this.flash_money = flash_money;
    }

    public String getFalsh_time() {
        return falsh_time;
    }

    public void setFalsh_time(String falsh_time) {
        this.falsh_time = falsh_time;
    }

    public String getGoods_market_price() {
        return goods_market_price;
    }

    public void setGoods_market_price(String goods_market_price) {
        this.goods_market_price = goods_market_price;
    }

    public String getGoods_click() {
        return goods_click;
    }

    public void setGoods_click(String goods_click) {
        this.goods_click = goods_click;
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

    public String getEvaluation_good_star() {
        return evaluation_good_star;
    }

    public void setEvaluation_good_star(String evaluation_good_star) {
        this.evaluation_good_star = evaluation_good_star;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getHave_gift() {
        return have_gift;
    }

    public void setHave_gift(String have_gift) {
        this.have_gift = have_gift;
    }

    /**
     * Assigns all twelve fields in field order. Because each argument is a String, the compiler
     * cannot catch two swapped arguments.
     */
    public BuyLimitBean(String goods_id, String goods_name, String goods_image, String flash_money, String falsh_time, String goods_market_price, String goods_click, String goods_salenum, String goods_collect, String evaluation_good_star, String store_id, String have_gift) {
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_image = goods_image;
        this.flash_money = flash_money;
        this.falsh_time = falsh_time;
        this.goods_market_price = goods_market_price;
        this.goods_click = goods_click;
        this.goods_salenum = goods_salenum;
        this.goods_collect = goods_collect;
        this.evaluation_good_star = evaluation_good_star;
        this.store_id = store_id;
        this.have_gift = have_gift;
    }

    public BuyLimitBean() {
    }
}
