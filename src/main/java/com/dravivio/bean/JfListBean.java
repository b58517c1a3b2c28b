/*
 * Holds one record as three String fields with plain accessors, each null until set.
 */
package com.dravivio.bean;

/**
 * 积分明细
 */
public class JfListBean {

    /**
     * pl_points is text. Adding two records needs parsing, because "5" + "3" as strings gives
     * "53", not 8.
     */
    private String pl_points;
    private String pl_desc;
    private String pl_addtime;

    public String getPl_points() {
        return pl_points;
    }

    public void setPl_points(String pl_points) {
        this.pl_points = pl_points;
    }

    public String getPl_desc() {
        return pl_desc;
    }

    public void setPl_desc(String pl_desc) {
        this.pl_desc = pl_desc;
    }

    public String getPl_addtime() {
        return pl_addtime;
    }

    public void setPl_addtime(String pl_addtime) {
        this.pl_addtime = pl_addtime;
    }
}
