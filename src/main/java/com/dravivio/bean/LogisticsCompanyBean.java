/*
 * Holds one choice of company as an id and a display text. Both are strings, null until set.
 */
package com.dravivio.bean;

/**
 * 快递公司
 */
public class LogisticsCompanyBean {

    /**
     * The id is a String, so comparing two ids needs equals rather than ==.
     */
    private String id;
    private String logistics_company;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogistics_company() {
        return logistics_company;
    }

    public void setLogistics_company(String logistics_company) {
        this.logistics_company = logistics_company;
    }
}
