/*
 * Bundles four parts of a shop's statistics: a list of Order_goods rows, an Info block of totals
 * and proportions, a list of Monarr year and month entries, and a Micro_info description of the
 * shop. Every value is a string, so numeric fields must be parsed by whoever reads them. Each
 * nested class is static and has both an empty constructor and one taking all fields. Lists and
 * nested objects are kept by reference, and any part that is never set stays null.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 经纪人个人商铺统计
 */
public class AgentShopStatisticsBean {

    /**
     * Accessed through getList/setList, unlike AgentRankBean, whose list field uses Order_goods
     * accessors.
     */
    private List<Order_goods> list;
    private Info info;
    private List<Monarr> monarr;
    /**
     * Null unless set through the constructor or setMicro_info, so readers must check it before
     * use.
     */
    private Micro_info micro_info;

    public List<Order_goods> getList() {
        return list;
    }

    public void setList(List<Order_goods> list) {
        this.list = list;
    }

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

    public Micro_info getMicro_info() {
        return micro_info;
    }

    public void setMicro_info(Micro_info micro_info) {
        this.micro_info = micro_info;
    }

    /**
     * Arguments are stored by reference in the order list, info, monarr, micro_info.
     */
    public AgentShopStatisticsBean(List<Order_goods> list, Info info, List<Monarr> monarr, Micro_info micro_info) {
        this.list = list;
        this.info = info;
        this.monarr = monarr;
        this.micro_info = micro_info;
    }

    /**
     * Empty instance, with all four parts null.
     */
    public AgentShopStatisticsBean() {
    }

    /**
     * Summary values as strings; only sum and sum_count carry explanatory comments, and the
     * proportion, month count and time fields are stored without interpretation.
     */
    public static class Info {
        private String sum;//总销售额
        private String sum_count;//总销量
        /**
         * Kept as raw text; no percentage format is enforced here.
         */
        private String sum_proportion;
        private String month_proportion;
        private String month_count;
        private String time;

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

        public String getSum_proportion() {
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

        /**
         * Six positional Strings in declaration order; swapping sum and sum_count compiles
         * silently.
         */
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
    }

    /**
     * A separate type from the identically shaped Monarr classes in the other agent beans.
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

        /**
         * The month list is assigned directly, so later changes by the caller show through
         * getMonth.
         */
        public Monarr(String year, List<String> month) {
            this.year = year;
            this.month = month;
        }

        public Monarr() {
        }
    }

    /**
     * Describes the shop itself: an id plus display fields such as name, logo, type, background
     * image, owner nickname and main category.
     */
    public static class Micro_info {
        private String id;
        private String shop_name;//商铺名称
        /**
         * shop_logo and shop_img hold image references as plain strings; nothing here checks that
         * they are well formed.
         */
        private String shop_logo;//商铺logo
        private String shop_type;//商铺类型
        private String shop_img;//商铺首页背景图
        private String member_name;//店主昵称
        private String shop_big;//主营大类

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getShop_type() {
            return shop_type;
        }

        public void setShop_type(String shop_type) {
            this.shop_type = shop_type;
        }

        public String getShop_img() {
            return shop_img;
        }

        public void setShop_img(String shop_img) {
            this.shop_img = shop_img;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getShop_big() {
            return shop_big;
        }

        public void setShop_big(String shop_big) {
            this.shop_big = shop_big;
        }

        /**
         * Seven positional Strings assigned in declaration order; adjacent image fields such as
         * shop_logo and shop_img are easy to swap unnoticed.
         */
        public Micro_info(String id, String shop_name, String shop_logo, String shop_type, String shop_img, String member_name, String shop_big) {
            this.id = id;
            this.shop_name = shop_name;
            this.shop_logo = shop_logo;
            this.shop_type = shop_type;
            this.shop_img = shop_img;
            this.member_name = member_name;
            this.shop_big = shop_big;
        }

        /**
         * Leaves all seven fields null.
         */
        public Micro_info() {
        }
    }

    /**
     * One order row: order id, proportion, amount, serial number and goods image, all as strings.
     */
    public static class Order_goods {
        private String order_id;
        private String proportion;
        /**
         * The amount is text; arithmetic needs parsing by the caller.
         */
        private String order_amount;
        private String order_sn;
        private String goods_image;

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

        /**
         * Five positional Strings in declaration order.
         */
        public Order_goods(String order_id, String proportion, String order_amount, String order_sn, String goods_image) {
            this.order_id = order_id;
            this.proportion = proportion;
            this.order_amount = order_amount;
            this.order_sn = order_sn;
            this.goods_image = goods_image;
        }

        /**
         * Empty row with null fields, to be filled by setters.
         */
        public Order_goods() {
        }
    }
}
