/*
 * Holds what a store's home page shows: one Store_info, a list of slide image strings, the store's
 * goods categories, and two goods lists, new and recommended, that share the Goods_list type. Each
 * part is set on its own and nothing is created in the class, so every list getter returns null
 * until set and callers must check before iterating. The nested classes are plain holders of
 * strings; no value is parsed, compared or derived here.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 店铺首页：店铺信息、轮播图、商品分类、新品和推荐商品
 */
public class StoreInfoBean {

    private Store_info store_info;
    /**
     * Slides are plain strings rather than objects, so each slide carries nothing beyond that
     * single string.
     */
    private List<String> store_slide;
    private List<Goods_class_list> goods_class_list;
    /**
     * Both goods lists use Goods_list, so code that handles one handles the other; nothing here
     * stops the same goods_id from appearing in both.
     */
    private List<Goods_list> new_goods_list;
    private List<Goods_list> recommended_goods_list;

    /**
     * The setters below store the caller's object and list references directly, so later changes
     * to those lists show through the getters.
     */
    public Store_info getStore_info() {
        return store_info;
    }

    public void setStore_info(Store_info store_info) {
        this.store_info = store_info;
    }

    public List<String> getStore_slide() {
        return store_slide;
    }

    public void setStore_slide(List<String> store_slide) {
        this.store_slide = store_slide;
    }

    public List<Goods_class_list> getGoods_class_list() {
        return goods_class_list;
    }

    public void setGoods_class_list(List<Goods_class_list> goods_class_list) {
        this.goods_class_list = goods_class_list;
    }

    public List<Goods_list> getNew_goods_list() {
        return new_goods_list;
    }

    public void setNew_goods_list(List<Goods_list> new_goods_list) {
        this.new_goods_list = new_goods_list;
    }

    public List<Goods_list> getRecommended_goods_list() {
        return recommended_goods_list;
    }

    public void setRecommended_goods_list(List<Goods_list> recommended_goods_list) {
        this.recommended_goods_list = recommended_goods_list;
    }

    /**
     * 店铺信息
     */
    public static class Store_info {
        /**
         * Every store field is a string stored as given: store_qq and store_phone get no format
         * check, and store_avatar and store_banner hold whatever image reference was set.
         */
        private String store_id;
        private String store_name;
        private String store_avatar;
        private String store_banner;
        private String store_address;
        private String store_keywords;
        private String store_qq;
        private String store_phone;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_avatar() {
            return store_avatar;
        }

        public void setStore_avatar(String store_avatar) {
            this.store_avatar = store_avatar;
        }

        public String getStore_banner() {
            return store_banner;
        }

        public void setStore_banner(String store_banner) {
            this.store_banner = store_banner;
        }

        public String getStore_address() {
            return store_address;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        public String getStore_keywords() {
            return store_keywords;
        }

        public void setStore_keywords(String store_keywords) {
            this.store_keywords = store_keywords;
        }

        public String getStore_qq() {
            return store_qq;
        }

        public void setStore_qq(String store_qq) {
            this.store_qq = store_qq;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public void setStore_phone(String store_phone) {
            this.store_phone = store_phone;
        }
    }

    /**
     * 店铺商品分类
     */
    public static class Goods_class_list {
        /**
         * gc_id pairs with gc_name; the categories keep whatever order the setter received, since
         * nothing here sorts them.
         */
        private String gc_id;
        private String gc_name;

        public String getGc_id() {
            return gc_id;
        }

        public void setGc_id(String gc_id) {
            this.gc_id = gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }

        public void setGc_name(String gc_name) {
            this.gc_name = gc_name;
        }
    }

    /**
     * 店铺商品
     */
    public static class Goods_list {
        private String goods_id;
        private String goods_name;
        private String goods_image;
        /**
         * goods_price, micro_price and micro_vip_price are text, so "19.90" and "17.50" must be
         * parsed before comparing; this class does not choose which of them to display.
         */
        private String goods_price;
        /**
         * goods_salenum is text, so sorting it as a string would put "10" before "9"; parse it
         * first.
         */
        private String goods_salenum;
        private String store_id;
        private String store_name;
        /**
         * is_micro is an uninterpreted string, and nothing here ties it to whether micro_price or
         * micro_vip_price is set.
         */
        private String is_micro;
        private String micro_price;
        private String micro_vip_price;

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

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_salenum() {
            return goods_salenum;
        }

        public void setGoods_salenum(String goods_salenum) {
            this.goods_salenum = goods_salenum;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getIs_micro() {
            return is_micro;
        }

        public void setIs_micro(String is_micro) {
            this.is_micro = is_micro;
        }

        public String getMicro_price() {
            return micro_price;
        }

        public void setMicro_price(String micro_price) {
            this.micro_price = micro_price;
        }

        public String getMicro_vip_price() {
            return micro_vip_price;
        }

        public void setMicro_vip_price(String micro_vip_price) {
            this.micro_vip_price = micro_vip_price;
        }
    }
}
