/*
 * Describes one voucher as seven string fields with accessors: image, price, limit, start and end
 * dates, state text and store name.
 */
package com.dravivio.bean;

/**
 * 卡券
 */
public class CouponBean {

    private String voucher_t_customimg;
    private String voucher_price;
    /**
     * Price and limit are both strings, so checking an order against voucher_limit needs both
     * parsed, and no comparison is done here.
     */
    private String voucher_limit;
    /**
     * Dates are plain strings with no parsing here, so their format is whatever the source
     * supplies.
     */
    private String voucher_start_date;
    /**
     * Unlike the other six fields, this one has a getter but no setter, so from outside the class
     * it can only be filled by reflective field access.
     */
    private String voucher_end_date;
    private String voucher_state_text;
    private String store_name;

    public String getVoucher_t_customimg() {
        return voucher_t_customimg;
    }

    public void setVoucher_t_customimg(String voucher_t_customimg) {
        this.voucher_t_customimg = voucher_t_customimg;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    public String getVoucher_limit() {
        return voucher_limit;
    }

    public void setVoucher_limit(String voucher_limit) {
        this.voucher_limit = voucher_limit;
    }

    public String getVoucher_start_date() {
        return voucher_start_date;
    }

    public void setVoucher_start_date(String voucher_start_date) {
        this.voucher_start_date = voucher_start_date;
    }

    public String getVoucher_end_date() {
        return voucher_end_date;
    }

    public String getVoucher_state_text() {
        return voucher_state_text;
    }

    public void setVoucher_state_text(String voucher_state_text) {
        this.voucher_state_text = voucher_state_text;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
