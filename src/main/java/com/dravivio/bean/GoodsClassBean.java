/*
 * Describes one category entry through gc_id, gc_name and gc_zindex, all strings.
 */
package com.dravivio.bean;

/**
 * 试衣间衣柜的商品分类
 */
public class GoodsClassBean {

    private String gc_id;
    private String gc_name;
    /**
     * gc_zindex is a string, so ordering by it as text puts 10 before 2; parse it before sorting
     * numerically.
     */
    private String gc_zindex;

    public String getGc_id() {
        return gc_id;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public String getGc_zindex() {
        return gc_zindex;
    }

    public void setGc_zindex(String gc_zindex) {
        this.gc_zindex = gc_zindex;
    }
}
