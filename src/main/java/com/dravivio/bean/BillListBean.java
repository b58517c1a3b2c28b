/*
 * Plain holder for one bill's seven values. Each is a String, stored by the constructor or a
 * setter with no conversion or checks.
 */
package com.dravivio.bean;

public class BillListBean {
    private String bill_number;
    private String bill_type;
    private String bill_desc;
    /**
     * bill_amount is text, so a sum must parse it first. Adding two amounts as Strings joins them
     * instead: "1.5" + "2" gives "1.52".
     */
    private String bill_amount;
    /**
     * bill_status and bill_type accept any text, including null. This class enforces no fixed set
     * of values for either.
     */
    private String bill_status;
    private String payment_code;
    private String add_time;

    public String getBill_number() {
        return bill_number;
    }

    public void setBill_number(String bill_number) {
        this.bill_number = bill_number;
    }

    public String getBill_type() {
        return bill_type;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public String getBill_desc() {
        return bill_desc;
    }

    public void setBill_desc(String bill_desc) {
        this.bill_desc = bill_desc;
    }

    public String getBill_amount() {
        return bill_amount;
    }

    public void setBill_amount(String bill_amount) {
        this.bill_amount = bill_amount;
    }

    public String getBill_status() {
        return bill_status;
    }

    public void setBill_status(String bill_status) {
        this.bill_status = bill_status;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * Parameters follow the field order above. Since all seven are Strings, the compiler does not
     * catch a swapped argument.
     */
    public BillListBean(String bill_number, String bill_type, String bill_desc, String bill_amount, String bill_status, String payment_code, String add_time) {
        this.bill_number = bill_number;
        this.bill_type = bill_type;
        this.bill_desc = bill_desc;
        this.bill_amount = bill_amount;
        this.bill_status = bill_status;
        this.payment_code = payment_code;
        this.add_time = add_time;
    }

    public BillListBean() {
    }
}
