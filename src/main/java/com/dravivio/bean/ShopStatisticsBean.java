/*
 * Holds a micro shop's sales statistics in three parts that are set independently: an Info
 * summary, a list of Monarr entries each pairing a year with its months, and a list of Order_goods
 * records for sold items. The outer class only stores and returns them. The lists are not created
 * here, so each getter returns null until its setter runs, and callers must check before
 * iterating. All leaf values are strings.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 微店营业统计
 */
public class ShopStatisticsBean {

    private Info info;
    /**
     * The setters store the caller's list reference itself, so later changes to that list show
     * through the getters.
     */
    private List<Monarr> monarr;
    private List<Order_goods> order_goods;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public List<Monarr> getMonarr() {
        return monarr;
    }

    public void setMonarr(List<Monarr> monarr) {
        this.monarr = monarr;
    }

    public List<Order_goods> getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(List<Order_goods> order_goods) {
        this.order_goods = order_goods;
    }

    /**
     * 统计汇总
     */
    public static class Info {
        /**
         * All summary counts and totals are text: ordercount, ordercount_price, order_price,
         * month_count_order and month_cps_price must be parsed before comparing or adding, and
         * time is stored as given with no format check.
         */
        private String ordercount;
        private String ordercount_price;
        private String order_price;
        private String month_count_order;
        private String month_cps_price;
        private String time;

        public String getOrdercount() {
            return ordercount;
        }

        public void setOrdercount(String ordercount) {
            this.ordercount = ordercount;
        }

        public String getOrdercount_price() {
            return ordercount_price;
        }

        public void setOrdercount_price(String ordercount_price) {
            this.ordercount_price = ordercount_price;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getMonth_count_order() {
            return month_count_order;
        }

        public void setMonth_count_order(String month_count_order) {
            this.month_count_order = month_count_order;
        }

        public String getMonth_cps_price() {
            return month_cps_price;
        }

        public void setMonth_cps_price(String month_cps_price) {
            this.month_cps_price = month_cps_price;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * 可选的年份及其月份
     */
    public static class Monarr {
        /**
         * Each year carries its own month list, so a year with month ["1","2"] offers two choices;
         * a null or empty list offers none.
         */
        private String year;
        private List<String> month;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public List<String> getMonth() {
            return month;
        }

        public void setMonth(List<String> month) {
            this.month = month;
        }
    }

    /**
     * 成交商品
     */
    public static class Order_goods {
        private String rec_id;
        private String order_id;
        private String goods_name;
        private String goods_image;
        private String goods_num;
        /**
         * goods_num, goods_pay_price, cps and vip_cps are strings, and this class does no
         * arithmetic on them; a figure such as goods_pay_price "30.00" must be parsed before use.
         */
        private String goods_pay_price;
        private String cps;
        private String vip_cps;
        /**
         * micro_grade is kept on each record as given; nothing here links it to the grade held on
         * cart or other objects.
         */
        private String micro_grade;

        public String getRec_id() {
            return rec_id;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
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

        public String getGoods_pay_price() {
            return goods_pay_price;
        }

        public void setGoods_pay_price(String goods_pay_price) {
            this.goods_pay_price = goods_pay_price;
        }

        public String getCps() {
            return cps;
        }

        public void setCps(String cps) {
            this.cps = cps;
        }

        public String getVip_cps() {
            return vip_cps;
        }

        public void setVip_cps(String vip_cps) {
            this.vip_cps = vip_cps;
        }

        public String getMicro_grade() {
            return micro_grade;
        }

        public void setMicro_grade(String micro_grade) {
            this.micro_grade = micro_grade;
        }
    }
}
