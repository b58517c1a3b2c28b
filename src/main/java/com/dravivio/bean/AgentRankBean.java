/*
 * Holds a list of Order_goods ranking rows, an info string and a list of Monarr year and month
 * entries. The field named list is read and written only through getOrder_goods and
 * setOrder_goods, and no getList exists. Unlike the other statistics beans, info here is a plain
 * String rather than an object.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 经纪人收益排行榜bean
 */
public class AgentRankBean {

    /**
     * Exposed through getOrder_goods/setOrder_goods, not through accessors named after the field.
     */
    private List<Order_goods> list;
    private String info;
    private List<Monarr> monarr;

    public List<Order_goods> getOrder_goods() {
        return list;
    }

    public void setOrder_goods(List<Order_goods> list) {
        this.list = list;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<Monarr> getMonarr() {
        return monarr;
    }

    public void setMonarr(List<Monarr> monarr) {
        this.monarr = monarr;
    }

    /**
     * The list, the info string and the monarr list are stored by reference in this order.
     */
    public AgentRankBean(List<Order_goods> list, String info, List<Monarr> monarr) {
        this.list = list;
        this.info = info;
        this.monarr = monarr;
    }

    public AgentRankBean() {
    }

    /**
     * Same shape as the Monarr in the other agent beans but a separate type, so instances are not
     * interchangeable between them.
     */
    public static class Monarr {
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

        public Monarr(String year, List<String> month) {
            this.year = year;
            this.month = month;
        }

        public Monarr() {
        }
    }

    /**
     * One ranking row: micro_id, a sum price, a number and the shop's name and logo, all as
     * strings.
     */
    public static class Order_goods {
        private String micro_id;
        private String sumprice;
        private String sunnumber;
        private String shop_name;
        private String shop_logo;

        public String getMicro_id() {
            return micro_id;
        }

        public void setMicro_id(String micro_id) {
            this.micro_id = micro_id;
        }

        public String getSumprice() {
            return sumprice;
        }

        public void setSumprice(String sumprice) {
            this.sumprice = sumprice;
        }

        public String getSunnumber() {
            return sunnumber;
        }

        public void setSunnumber(String sunnumber) {
            this.sunnumber = sunnumber;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_logo() {
            return shop_logo;
        }

        public void setShop_logo(String shop_logo) {
            this.shop_logo = shop_logo;
        }

        /**
         * Five positional String parameters, assigned in declaration order.
         */
        public Order_goods(String micro_id, String sumprice, String sunnumber, String shop_name, String shop_logo) {
            this.micro_id = micro_id;
            this.sumprice = sumprice;
            this.sunnumber = sunnumber;
            this.shop_name = shop_name;
            this.shop_logo = shop_logo;
        }

        /**
         * Leaves every field null for setter-based filling.
         */
        public Order_goods() {
        }
    }
}
