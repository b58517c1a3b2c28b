/*
 * Groups three String values named for an available predeposit, member points and a coupon. The
 * accessors do no parsing, so numeric use needs conversion by the caller.
 */
package com.dravivio.bean;

public class PredepositBean {

    private String available_predeposit;
    private String member_points;
    private String coupon;

    public String getAvailable_predeposit() {
        return available_predeposit;
    }

    public void setAvailable_predeposit(String available_predeposit) {
        this.available_predeposit = available_predeposit;
    }

    public String getMember_points() {
        return member_points;
    }

    public void setMember_points(String member_points) {
        this.member_points = member_points;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public PredepositBean(String available_predeposit, String member_points, String coupon) {
        this.available_predeposit = available_predeposit;
        this.member_points = member_points;
        this.coupon = coupon;
    }

    /**
     * Leaves all three values null until set, so callers that parse them must handle null.
     */
    public PredepositBean() {
    }
}
