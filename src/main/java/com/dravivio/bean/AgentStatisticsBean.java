/*
 * Holds agent statistics in three parts: a list of Order_goods rows, one Info summary and a list
 * of Monarr entries. Each part is a static nested type that can be created without an outer
 * instance. Fill all three through the three-argument constructor, or start from the no-argument
 * one and call the setters. Nothing ties the parts together, so each part stays null until it is
 * assigned. Every scalar is kept as a String exactly as passed in, with no parsing or checks.
 */
package com.dravivio.bean;

import java.util.List;

public class AgentStatisticsBean {


    /**
     * One order row with five text values, so an amount or proportion keeps whatever format the
     * caller gave and must be parsed before any arithmetic.
     */
    public static class Order_goods{
    private String order_id;
    private String proportion;
    private String order_amount;
    private String order_sn;
    private String goods_image;

        public Order_goods(String order_id, String proportion, String order_amount, String order_sn, String goods_image) {
            this.order_id = order_id;
            this.proportion = proportion;
            this.order_amount = order_amount;
            this.order_sn = order_sn;
            this.goods_image = goods_image;
        }

        /**
         * Leaves all five fields null until the setters fill them.
         */
        public Order_goods() {
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }
    }

    /**
     * Summary block of six text values: sum_count and sum_proportion sit beside month_count and
     * month_proportion, and time is a String, not a date type.
     */
    public static class Info {
        private String sum;
        private String sum_count;
        private String sum_proportion;
        private String month_proportion;
        private String month_count;
        private String time;


        public Info(String sum, String sum_count, String sum_proportion, String month_proportion, String month_count, String time) {
            this.sum = sum;
            this.sum_count = sum_count;
            this.sum_proportion = sum_proportion;
            this.month_proportion = month_proportion;
            this.month_count = month_count;
            this.time = time;
        }
        public Info() {
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getSum_count() {
            return sum_count;
        }

        public void setSum_count(String sum_count) {
            this.sum_count = sum_count;
        }

        public  String getSum_proportion() {
            return sum_proportion;
        }

        public void setSum_proportion(String sum_proportion) {
            this.sum_proportion = sum_proportion;
        }

        public String getMonth_proportion() {
            return month_proportion;
        }

        public void setMonth_proportion(String month_proportion) {
            this.month_proportion = month_proportion;
        }

        public String getMonth_count() {
            return month_count;
        }

        public void setMonth_count(String month_count) {
            this.month_count = month_count;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Backs the order_goods constructor argument and accessors even though the field is named
     * list. Code that goes through getOrder_goods or setOrder_goods sees order_goods, while
     * anything that reads fields by name sees list.
     */
    private List<Order_goods> list;

    /**
     * Stores the three references as given. The lists are shared, not copied, so later changes the
     * caller makes to them show through this bean.
     */
    public AgentStatisticsBean(List<Order_goods> order_goods, Info info, List<Monarr> monarr) {
        this.list = order_goods;
        this.info = info;
        this.monarr = monarr;
    }

    public AgentStatisticsBean() {
    }

    public List<Order_goods> getOrder_goods() {
        return list;
    }



    public void setOrder_goods(List<Order_goods> order_goods) {
        this.list = order_goods;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Declared below the accessors that use it, which Java allows for fields. It is null until the
     * full constructor or setInfo assigns it.
     */
    private Info info;



    /**
     * Pairs one year string with a list of month strings. The list reference is kept as passed, so
     * it may be null or empty and is not copied.
     */
    public static class Monarr {
        private String year;
        private List<String> month;


        public Monarr(String year, List<String> month) {
            this.year = year;
            this.month = month;
        }

        public Monarr() {
        }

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


    public List<Monarr> getMonarr() {
        return monarr;
    }

    public void setMonarr(List<Monarr> monarr) {
        this.monarr = monarr;
    }

    /**
     * Like info, this field is declared below its accessors. After the no-argument constructor it
     * stays null until setMonarr or the full constructor runs.
     */
    private List<Monarr> monarr;



}
