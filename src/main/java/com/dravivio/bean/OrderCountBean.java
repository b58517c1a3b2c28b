/*
 * Pairs an order state with a count, both as String, so any arithmetic needs parsing by the
 * caller.
 */
package com.dravivio.bean;

public class OrderCountBean {

    private String order_state;
    private String count;

    public String getOrder_state() { return this.order_state; }
    public void setOrder_state(String order_state) { this.order_state = order_state; }
    public String getCount() { return this.count; }
    public void setCount(String count) { this.count = count; }

    /**
     * This is the only constructor, with no no-argument form, so both values must be supplied up
     * front.
     */
    public OrderCountBean(String order_state, String count) {
        this.order_state = order_state;
        this.count = count;
    }
}
