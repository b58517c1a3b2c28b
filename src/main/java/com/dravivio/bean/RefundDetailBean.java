/*
 * Holds the details of one refund or return request as flat strings covering the order, the
 * request itself and the seller's contact and return address. No method parses or checks anything;
 * each getter returns exactly what the matching setter stored, or null if it was never set.
 */
package com.dravivio.bean;

/**
 * 退款 / 退货详情
 */
public class RefundDetailBean {

    private String order_id;
    private String rec_id;
    /**
     * orid is kept apart from order_id and rec_id, and nothing here links the three.
     */
    private String orid;
    /**
     * status and type are free strings with no set of allowed values enforced here, so any
     * comparison must match the exact text that was stored.
     */
    private String status;
    private String type;
    private String reason;
    /**
     * amount is text, not a number, so callers must parse it before any arithmetic; a blank or
     * malformed value fails at that parse rather than here.
     */
    private String amount;
    private String apply_time;
    /**
     * Both flags are strings, not booleans, and this class does not convert them; what they mean
     * depends entirely on the text stored.
     */
    private String is_complete;
    private String is_intervention;
    private String store_name;
    private String seller_nike;
    private String seller_phone;
    private String seller_qq;
    private String return_address;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getOrid() {
        return orid;
    }

    public void setOrid(String orid) {
        this.orid = orid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String getIs_intervention() {
        return is_intervention;
    }

    public void setIs_intervention(String is_intervention) {
        this.is_intervention = is_intervention;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getSeller_nike() {
        return seller_nike;
    }

    public void setSeller_nike(String seller_nike) {
        this.seller_nike = seller_nike;
    }

    public String getSeller_phone() {
        return seller_phone;
    }

    public void setSeller_phone(String seller_phone) {
        this.seller_phone = seller_phone;
    }

    public String getSeller_qq() {
        return seller_qq;
    }

    public void setSeller_qq(String seller_qq) {
        this.seller_qq = seller_qq;
    }

    public String getReturn_address() {
        return return_address;
    }

    public void setReturn_address(String return_address) {
        this.return_address = return_address;
    }
}
