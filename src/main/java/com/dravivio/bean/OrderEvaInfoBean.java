/*
 * Holds one ordered goods item that is waiting to be reviewed: its id, name, image and gsnid. All
 * four are strings with plain accessors that do no checks, so a field that is never set reads as
 * null.
 */
package com.dravivio.bean;

/**
 * 待评价的订单商品
 */
public class OrderEvaInfoBean {

    private String goods_id;
    private String goods_name;
    private String goods_image;
    /**
     * gsnid is kept beside goods_id and passed through exactly as given.
     */
    private String gsnid;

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

    public String getGsnid() {
        return gsnid;
    }

    public void setGsnid(String gsnid) {
        this.gsnid = gsnid;
    }
}
