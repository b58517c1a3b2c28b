/*
 * Flat record of one withdrawal entry, with all six values kept as strings exactly as supplied and
 * no parsing, formatting or validation.
 */
package com.dravivio.bean;

/**
 * 提现记录
 */
public class BillingRecordBean {

    private String pdc_sn;
    /**
     * The amount is text, so it must be parsed before summing, and it is null when the source
     * omits it.
     */
    private String pdc_amount;
    private String pdc_alipay_no;
    /**
     * The state is stored as an uncoded string, and this class defines no set of allowed values,
     * so any mapping to display text lives with the caller.
     */
    private String pdc_payment_state;
    private String pdc_add_time;
    private String pdc_payment_time;

    public String getPdc_sn() {
        return pdc_sn;
    }

    public void setPdc_sn(String pdc_sn) {
        this.pdc_sn = pdc_sn;
    }

    public String getPdc_amount() {
        return pdc_amount;
    }

    public void setPdc_amount(String pdc_amount) {
        this.pdc_amount = pdc_amount;
    }

    public String getPdc_alipay_no() {
        return pdc_alipay_no;
    }

    public void setPdc_alipay_no(String pdc_alipay_no) {
        this.pdc_alipay_no = pdc_alipay_no;
    }

    public String getPdc_payment_state() {
        return pdc_payment_state;
    }

    public void setPdc_payment_state(String pdc_payment_state) {
        this.pdc_payment_state = pdc_payment_state;
    }

    public String getPdc_add_time() {
        return pdc_add_time;
    }

    public void setPdc_add_time(String pdc_add_time) {
        this.pdc_add_time = pdc_add_time;
    }

    public String getPdc_payment_time() {
        return pdc_payment_time;
    }

    public void setPdc_payment_time(String pdc_payment_time) {
        this.pdc_payment_time = pdc_payment_time;
    }
}
