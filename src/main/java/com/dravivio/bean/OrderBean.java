/*
 * Holds one order summary as String fields plus a list of nested Order_goods items. Every setter
 * stores its argument as given, with no parsing, checks or copying, and every field starts null.
 * Amounts, states and counts all stay text, so any arithmetic or branching on them happens in
 * callers. The nested Order_goods is static and is a different type from the class of the same
 * simple name inside OrderDetailBean.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 订单列表项
 */
public class OrderBean {

    /**
     * order_id and order_sn are two separate strings. Setting one leaves the other unchanged.
     */
    private String order_id;
    private String order_sn;
    /**
     * order_state, order_type and evaluation_state hold raw text. Any mapping of their values to
     * labels or branches lives in callers, so a new value needs no change here.
     */
    private String order_state;
    private String order_type;
    private String evaluation_state;
    private String store_name;
    /**
     * order_amount, goods_amount, shipping_fee and cash_withdrawal are independent strings, and
     * nothing checks that they add up. For example, goods "100" with fee "10" and order "200" is
     * stored exactly as given.
     */
    private String order_amount;
    private String goods_amount;
    private String shipping_fee;
    private String cash_withdrawal;
    /**
     * order_goods_num is set apart from the order_goods list, so it can differ from
     * order_goods.size().
     */
    private String order_goods_num;
    /**
     * The list is kept by reference and stays null until set. Readers check for null before
     * iterating.
     */
    private List<Order_goods> order_goods;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getEvaluation_state() {
        return evaluation_state;
    }

    public void setEvaluation_state(String evaluation_state) {
        this.evaluation_state = evaluation_state;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getCash_withdrawal() {
        return cash_withdrawal;
    }

    public void setCash_withdrawal(String cash_withdrawal) {
        this.cash_withdrawal = cash_withdrawal;
    }

    public String getOrder_goods_num() {
        return order_goods_num;
    }

    public void setOrder_goods_num(String order_goods_num) {
        this.order_goods_num = order_goods_num;
    }

    public List<Order_goods> getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(List<Order_goods> order_goods) {
        this.order_goods = order_goods;
    }

    /**
     * 订单中的商品
     */
    public static class Order_goods {
        /**
         * This Order_goods differs from OrderDetailBean.Order_goods despite sharing the name. Only
         * this one has micro_grade, discount and vip_discount, so imports must name the right one.
         */
        private String goods_name;
        private String goods_image;
        /**
         * goods_price and goods_num are text. A line total needs both parsed: "12.50" and "2" give
         * 25.00 only after conversion.
         */
        private String goods_price;
        private String goods_num;
        private String gsnid_value;
        private String micro_grade;
        /**
         * discount and vip_discount are stored beside goods_price. Nothing here applies either of
         * them to the price.
         */
        private String discount;
        private String vip_discount;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGsnid_value() {
            return gsnid_value;
        }

        public void setGsnid_value(String gsnid_value) {
            this.gsnid_value = gsnid_value;
        }

        public String getMicro_grade() {
            return micro_grade;
        }

        public void setMicro_grade(String micro_grade) {
            this.micro_grade = micro_grade;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getVip_discount() {
            return vip_discount;
        }

        public void setVip_discount(String vip_discount) {
            this.vip_discount = vip_discount;
        }
    }
}
