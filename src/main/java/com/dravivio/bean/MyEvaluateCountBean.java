/*
 * Holds three counts, each kept as a String with plain accessors.
 */
package com.dravivio.bean;

/**
 * 我的评价各部分数量
 */
public class MyEvaluateCountBean {

    /**
     * The counts are text. Summing needs parsing first, since "3" + "2" as strings gives "32", not
     * 5.
     */
    private String order;
    private String img;
    private String all;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
