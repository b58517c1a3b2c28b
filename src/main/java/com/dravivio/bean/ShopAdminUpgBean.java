/*
 * Bundles two lists, Micro_shop entries and Shop_type entries, each a nested static value class of
 * String fields. The outer bean stores the lists by reference and does not link them. Micro_shop
 * has its own shop_type String and opening_amount, and nothing here matches them to a Shop_type by
 * id or compares amounts. All values are text with no parsing, so callers must convert times and
 * amounts.
 */
package com.dravivio.bean;

import java.util.List;

public class ShopAdminUpgBean {

    /**
     * The list is kept as given, so the caller and this bean share it. It is null until set or
     * passed to the constructor.
     */
    private List<Micro_shop> micro_shop;
    /**
     * Shares its name with Micro_shop.shop_type but is a different thing: here it is a list of
     * Shop_type objects, there it is a single String.
     */
    private List<Shop_type> shop_type;

    public List<Micro_shop> getMicro_shop() { return this.micro_shop; }
    public void setMicro_shop(List<Micro_shop> micro_shop) { this.micro_shop = micro_shop; }
    public List<Shop_type> getShop_type() { return this.shop_type; }
    public void setShop_type(List<Shop_type> shop_type) { this.shop_type = shop_type; }

    public ShopAdminUpgBean(List<Micro_shop> micro_shop, List<Shop_type> shop_type) {
        this.micro_shop = micro_shop;
        this.shop_type = shop_type;
    }

    public ShopAdminUpgBean() {
    }

    /**
     * It is static nested, so it can be built without an outer instance through the empty
     * constructor and setters.
     */
    public static class Micro_shop {

        /**
         * shop_atime and shop_etime are kept as raw text, and no ordering between them is checked.
         */
        private String shop_atime;
        private String shop_etime;
        private String shop_type;
        private String id;
        private String type_name; //店铺类型
        private String opening_amount;

        public String getShop_atime() {
            return this.shop_atime;
        }

        public void setShop_atime(String shop_atime) {
            this.shop_atime = shop_atime;
        }

        public String getShop_etime() {
            return this.shop_etime;
        }

        public void setShop_etime(String shop_etime) {
            this.shop_etime = shop_etime;
        }

        public String getShop_type() {
            return this.shop_type;
        }

        public void setShop_type(String shop_type) {
            this.shop_type = shop_type;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType_name() {
            return this.type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getOpening_amount() {
            return this.opening_amount;
        }

        public void setOpening_amount(String opening_amount) {
            this.opening_amount = opening_amount;
        }

        /**
         * Six String parameters in field order. shop_atime and shop_etime are adjacent, so a swap
         * would compile and reverse them.
         */
        public Micro_shop(String shop_atime, String shop_etime, String shop_type, String id, String type_name, String opening_amount) {
            this.shop_atime = shop_atime;
            this.shop_etime = shop_etime;
            this.shop_type = shop_type;
            this.id = id;
            this.type_name = type_name;
            this.opening_amount = opening_amount;
        }

        public Micro_shop() {
        }
    }

    /**
     * Carries opening_amount next to newopening_amount, along with new_atime and new_etime.
     * Nothing here picks one amount by comparing times; that choice is left to callers.
     */
    public static class Shop_type {

        private String id;
        private String opening_amount;
        /**
         * Held as String, so this class enforces no limit.
         */
        private String upper_limit;
        private String type;
        private String explain;
        private String img;
        private String newopening_amount;
        private String new_atime;
        private String new_etime;

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOpening_amount() {
            return this.opening_amount;
        }

        public void setOpening_amount(String opening_amount) {
            this.opening_amount = opening_amount;
        }

        public String getUpper_limit() {
            return this.upper_limit;
        }

        public void setUpper_limit(String upper_limit) {
            this.upper_limit = upper_limit;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getExplain() {
            return this.explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getImg() {
            return this.img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getNewopening_amount() {
            return this.newopening_amount;
        }

        public void setNewopening_amount(String newopening_amount) {
            this.newopening_amount = newopening_amount;
        }

        public String getNew_atime() {
            return this.new_atime;
        }

        public void setNew_atime(String new_atime) {
            this.new_atime = new_atime;
        }

        public String getNew_etime() {
            return this.new_etime;
        }

        public void setNew_etime(String new_etime) {
            this.new_etime = new_etime;
        }

        /**
         * Nine String parameters in field order. newopening_amount comes after img, not next to
         * opening_amount.
         */
        public Shop_type(String id, String opening_amount, String upper_limit, String type, String explain, String img, String newopening_amount, String new_atime, String new_etime) {
            this.id = id;
            this.opening_amount = opening_amount;
            this.upper_limit = upper_limit;
            this.type = type;
            this.explain = explain;
            this.img = img;
            this.newopening_amount = newopening_amount;
            this.new_atime = new_atime;
            this.new_etime = new_etime;
        }

        public Shop_type() {
        }
    }
}
