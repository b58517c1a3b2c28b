/*
 * Carries the full detail of one order: order-level fields, one nested Order_address and a list of
 * nested Order_goods items. Every field is a String, a list or a nested object. Each starts null
 * and changes only through its setter, which stores the argument as given with no parsing, checks
 * or copying. The nested classes are static, so each can be created on its own without an
 * enclosing OrderDetailBean. Accessor names follow the getX/setX form of each field, which
 * JavaBeans-style introspection reads as the property name.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailBean {

    /**
     * These field names match OrderBean's, but this is a separate class, and nothing here converts
     * between the two.
     */
    private String order_id;
    private String order_sn;
    private String order_state;
    /**
     * add_time and add_times are independent strings. Setting one does not fill the other, so a
     * reader uses whichever one the data supplied.
     */
    private String add_time;
    private String add_times;
    /**
     * All time fields are text with no date parsing, so comparing or ordering them needs
     * conversion by the caller.
     */
    private String payment_time;
    private String shipping_time;
    /**
     * shipping_time and shipping_times work like the add_time pair: two unrelated strings, each
     * null until its own setter runs.
     */
    private String shipping_times;
    /**
     * Renaming this field or its accessors changes the property name that callers and any
     * name-based mapping see, so keep the spelling and the accessor names in step.
     */
    private String finnshed_time;
    /**
     * The money fields from order_amount to cash_withdrawal are computed nowhere here. Checking
     * that goods "100" plus fee "10" minus discount "5" gives order "105" needs the caller to
     * parse each value.
     */
    private String order_amount;
    private String goods_amount;
    private String shipping_fee;
    private String discount_amount;
    /**
     * vip_discount_amount is kept apart from discount_amount. Neither one is subtracted from
     * anything inside this class.
     */
    private String vip_discount_amount;
    private String cash_withdrawal;
    private String evaluation_state;
    /**
     * is_integral is a String rather than a boolean, so any text is accepted and its meaning is
     * decided by callers.
     */
    private String is_integral;
    /**
     * Here micro_grade sits at order level, while OrderBean keeps micro_grade on each goods item.
     * Code moving between the two classes must read it from the right place.
     */
    private String micro_grade;
    private String micro_id;
    /**
     * order_message is free text and may be null when the order carries none.
     */
    private String order_message;
    private String store_name;
    /**
     * store_phone and store_qq stay as text, so a leading zero such as in "010" survives, which a
     * numeric type would drop.
     */
    private String store_phone;
    private String store_qq;
    /**
     * This is a single nested object, not a list, and it stays null until set.
     */
    private Order_address order_address;
    /**
     * The list is kept by reference, so changes the caller makes to it after setting show through
     * getOrder_goods.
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

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAdd_times() {
        return add_times;
    }

    public void setAdd_times(String add_times) {
        this.add_times = add_times;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public String getShipping_times() {
        return shipping_times;
    }

    public void setShipping_times(String shipping_times) {
        this.shipping_times = shipping_times;
    }

    public String getFinnshed_time() {
        return finnshed_time;
    }

    public void setFinnshed_time(String finnshed_time) {
        this.finnshed_time = finnshed_time;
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

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getVip_discount_amount() {
        return vip_discount_amount;
    }

    public void setVip_discount_amount(String vip_discount_amount) {
        this.vip_discount_amount = vip_discount_amount;
    }

    public String getCash_withdrawal() {
        return cash_withdrawal;
    }

    public void setCash_withdrawal(String cash_withdrawal) {
        this.cash_withdrawal = cash_withdrawal;
    }

    public String getEvaluation_state() {
        return evaluation_state;
    }

    public void setEvaluation_state(String evaluation_state) {
        this.evaluation_state = evaluation_state;
    }

    public String getIs_integral() {
        return is_integral;
    }

    public void setIs_integral(String is_integral) {
        this.is_integral = is_integral;
    }

    public String getMicro_grade() {
        return micro_grade;
    }

    public void setMicro_grade(String micro_grade) {
        this.micro_grade = micro_grade;
    }

    public String getMicro_id() {
        return micro_id;
    }

    public void setMicro_id(String micro_id) {
        this.micro_id = micro_id;
    }

    public String getOrder_message() {
        return order_message;
    }

    public void setOrder_message(String order_message) {
        this.order_message = order_message;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    public String getStore_qq() {
        return store_qq;
    }

    public void setStore_qq(String store_qq) {
        this.store_qq = store_qq;
    }

    /**
     * Returns the stored object itself, so edits made through it change this order's address.
     */
    public Order_address getOrder_address() {
        return order_address;
    }

    public void setOrder_address(Order_address order_address) {
        this.order_address = order_address;
    }

    public List<Order_goods> getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(List<Order_goods> order_goods) {
        this.order_goods = order_goods;
    }

    /**
     * 收货地址
     */
    public static class Order_address {
        /**
         * The six receiver fields are independent strings. No full address line is built here, so
         * callers join province, city, area and area info in whatever order they show.
         */
        private String reciver_name;
        /**
         * The mobile number stays text, keeping leading zeros or a plus sign unchanged.
         */
        private String reciver_mobile;
        private String reciver_province_name;
        private String reciver_city_name;
        private String reciver_area_name;
        private String reciver_area_info;

        public String getReciver_name() {
            return reciver_name;
        }

        public void setReciver_name(String reciver_name) {
            this.reciver_name = reciver_name;
        }

        public String getReciver_mobile() {
            return reciver_mobile;
        }

        public void setReciver_mobile(String reciver_mobile) {
            this.reciver_mobile = reciver_mobile;
        }

        public String getReciver_province_name() {
            return reciver_province_name;
        }

        public void setReciver_province_name(String reciver_province_name) {
            this.reciver_province_name = reciver_province_name;
        }

        public String getReciver_city_name() {
            return reciver_city_name;
        }

        public void setReciver_city_name(String reciver_city_name) {
            this.reciver_city_name = reciver_city_name;
        }

        public String getReciver_area_name() {
            return reciver_area_name;
        }

        public void setReciver_area_name(String reciver_area_name) {
            this.reciver_area_name = reciver_area_name;
        }

        public String getReciver_area_info() {
            return reciver_area_info;
        }

        public void setReciver_area_info(String reciver_area_info) {
            this.reciver_area_info = reciver_area_info;
        }
    }

    /**
     * 订单中的商品
     */
    public static class Order_goods {
        /**
         * This Order_goods is a different type from OrderBean.Order_goods. Only this one has
         * rec_id, goods_id, goods_pay_price and the refund fields, and it lacks the discount
         * fields.
         */
        private String rec_id;
        /**
         * Nothing here requires rec_id or goods_id to be unique within the order_goods list.
         */
        private String goods_id;
        private String goods_name;
        private String goods_image;
        private String goods_num;
        /**
         * goods_price and goods_pay_price are separate strings, and nothing here compares them or
         * derives one from the other.
         */
        private String goods_price;
        private String goods_pay_price;
        private String gsnid_value;
        /**
         * is_micro and type hold raw text, and any value is accepted.
         */
        private String is_micro;
        private String type;
        /**
         * exchange_num, flash_money and refund_status are each set on their own. None of them is
         * derived from the other fields.
         */
        private String exchange_num;
        private String flash_money;
        private String refund_status;

        public String getRec_id() {
            return rec_id;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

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

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_pay_price() {
            return goods_pay_price;
        }

        public void setGoods_pay_price(String goods_pay_price) {
            this.goods_pay_price = goods_pay_price;
        }

        public String getGsnid_value() {
            return gsnid_value;
        }

        public void setGsnid_value(String gsnid_value) {
            this.gsnid_value = gsnid_value;
        }

        public String getIs_micro() {
            return is_micro;
        }

        public void setIs_micro(String is_micro) {
            this.is_micro = is_micro;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getExchange_num() {
            return exchange_num;
        }

        public void setExchange_num(String exchange_num) {
            this.exchange_num = exchange_num;
        }

        public String getFlash_money() {
            return flash_money;
        }

        public void setFlash_money(String flash_money) {
            this.flash_money = flash_money;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }
    }
}
