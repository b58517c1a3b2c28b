/*
 * Holds a store page: two goods lists, a list of goods classes and one Store_info record. The
 * private fields use camelCase names while the getters and setters use snake_case names. A
 * field-based mapper such as Gson therefore reads keys like "newGoodsList", while a getter-based
 * tool sees properties like "new_goods_list". The new and recommended lists share the Goods_list
 * type, so both hold entries of the same shape. All leaf values are Strings kept as received, and
 * the accessors do no checks, parsing or copying.
 */
package com.dravivio.bean;

import java.util.List;

public class MicroStoreInfoBean {
    /**
     * Read by getNew_goods_list and written by setNew_goods_list, even though the names differ.
     */
    private List<Goods_list> newGoodsList;
    /**
     * Backs getRecommended_goods_list and setRecommended_goods_list; the field says "recommend"
     * and the accessors say "recommended".
     */
    private List<Goods_list> recommendGoodsList;
    /**
     * Backs getGoods_class_list and setGoods_class_list; it is null until set or filled.
     */
    private List<Goods_class_list> storeGoodsClassList;
    /**
     * Backs getStore_info; it is null when no store object was supplied.
     */
    private Store_info storeInfo;

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this bean.
     */
    public List<Goods_list> getNew_goods_list() {
        return newGoodsList;
    }

    public void setNew_goods_list(List<Goods_list> new_goods_list) {
        this.newGoodsList = new_goods_list;
    }

    public List<Goods_list> getRecommended_goods_list() {
        return recommendGoodsList;
    }

    public void setRecommended_goods_list(List<Goods_list> recommended_goods_list) {
        this.recommendGoodsList = recommended_goods_list;
    }

    public List<Goods_class_list> getGoods_class_list() {
        return storeGoodsClassList;
    }

    public void setGoods_class_list(List<Goods_class_list> goods_class_list) {
        this.storeGoodsClassList = goods_class_list;
    }

    public Store_info getStore_info() {
        return storeInfo;
    }

    public void setStore_info(Store_info store_info) {
        this.storeInfo = store_info;
    }

    /**
     * The parameters use the camelCase field names. Both goods lists have the Goods_list type, so
     * passing them in swapped order compiles and quietly exchanges the new and recommended
     * entries.
     */
    public MicroStoreInfoBean(List<Goods_list> newGoodsList, List<Goods_list> recommendGoodsList, List<Goods_class_list> storeGoodsClassList, Store_info storeInfo) {
        this.newGoodsList = newGoodsList;
        this.recommendGoodsList = recommendGoodsList;
        this.storeGoodsClassList = storeGoodsClassList;
        this.storeInfo = storeInfo;
    }

    /**
     * Leaves all four fields null.
     */
    public MicroStoreInfoBean() {
    }

    /**
     * Static nested, so it can be created without a MicroStoreInfoBean; one goods entry with
     * seventeen String fields.
     */
    public static class Goods_list {
        private String goods_id;
        private String goods_name;
        private String goods_image;
        /**
         * goods_price, goods_market_price and goods_promotion_price are separate strings; nothing
         * here picks which one applies, so callers decide.
         */
        private String goods_price;
        private String goods_market_price;
        private String goods_promotion_price;
        /**
         * goods_click, goods_salenum and goods_collect are counts held as text, so parse them
         * before adding or sorting: as text, "9" sorts after "10".
         */
        private String goods_click;
        private String goods_salenum;
        private String goods_collect;
        /**
         * Kept as text; nothing here limits its range.
         */
        private String evaluation_good_star;
        private String store_name;
        private String store_id;
        /**
         * Stored as received, with no date parsing.
         */
        private String goods_addtime;
        private String goods_commend;
        /**
         * A String, not a boolean, so callers must compare it with the exact text the source
         * sends.
         */
        private String have_gift;
        /**
         * Nothing here ties gc_id to the id of any Goods_class_list entry.
         */
        private String gc_id;
        private String gc_name;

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

        public String getGoods_market_price() {
            return goods_market_price;
        }

        public void setGoods_market_price(String goods_market_price) {
            this.goods_market_price = goods_market_price;
        }

        public String getGoods_promotion_price() {
            return goods_promotion_price;
        }

        public void setGoods_promotion_price(String goods_promotion_price) {
            this.goods_promotion_price = goods_promotion_price;
        }

        public String getGoods_click() {
            return goods_click;
        }

        public void setGoods_click(String goods_click) {
            this.goods_click = goods_click;
        }

        public String getGoods_salenum() {
            return goods_salenum;
        }

        public void setGoods_salenum(String goods_salenum) {
            this.goods_salenum = goods_salenum;
        }

        public String getGoods_collect() {
            return goods_collect;
        }

        public void setGoods_collect(String goods_collect) {
            this.goods_collect = goods_collect;
        }

        public String getEvaluation_good_star() {
            return evaluation_good_star;
        }

        public void setEvaluation_good_star(String evaluation_good_star) {
            this.evaluation_good_star = evaluation_good_star;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getGoods_addtime() {
            return goods_addtime;
        }

        public void setGoods_addtime(String goods_addtime) {
            this.goods_addtime = goods_addtime;
        }

        public String getGoods_commend() {
            return goods_commend;
        }

        public void setGoods_commend(String goods_commend) {
            this.goods_commend = goods_commend;
        }

        public String getHave_gift() {
            return have_gift;
        }

        public void setHave_gift(String have_gift) {
            this.have_gift = have_gift;
        }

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

        /**
         * Seventeen String parameters in field order; any two can be swapped without a compile
         * error.
         */
        public Goods_list(String goods_id, String goods_name, String goods_image, String goods_price, String goods_market_price, String goods_promotion_price, String goods_click, String goods_salenum, String goods_collect, String evaluation_good_star, String store_name, String store_id, String goods_addtime, String goods_commend, String have_gift, String gc_id, String gc_name) {
            this.goods_id = goods_id;
            this.goods_name = goods_name;
            this.goods_image = goods_image;
            this.goods_price = goods_price;
            this.goods_market_price = goods_market_price;
            this.goods_promotion_price = goods_promotion_price;
            this.goods_click = goods_click;
            this.goods_salenum = goods_salenum;
            this.goods_collect = goods_collect;
            this.evaluation_good_star = evaluation_good_star;
            this.store_name = store_name;
            this.store_id = store_id;
            this.goods_addtime = goods_addtime;
            this.goods_commend = goods_commend;
            this.have_gift = have_gift;
            this.gc_id = gc_id;
            this.gc_name = gc_name;
        }

        public Goods_list() {
        }
    }

    /**
     * One goods class entry holding id, class_name and shop_id as strings.
     */
    public static class Goods_class_list {
        private String id;
        private String class_name;
        /**
         * Not checked against Store_info.id or any other value.
         */
        private String shop_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        /**
         * Three Strings in the order id, class_name, shop_id; a swap compiles without error.
         */
        public Goods_class_list(String id, String class_name, String shop_id) {
            this.id = id;
            this.class_name = class_name;
            this.shop_id = shop_id;
        }

        public Goods_class_list() {
        }
    }

    /**
     * Store details: shop_advertisement is the only list field and the rest are Strings.
     */
    public static class Store_info {
        private String id;
        private String shop_name;
        /**
         * Kept as one string; no parts are split out.
         */
        private String dizhi;
        /**
         * Null when absent; the setter and constructor keep the list reference without copying it.
         */
        private List<String> shop_advertisement;
        private String shop_logo;
        private String shop_big;
        private String shop_qq;
        /**
         * shop_qq and shop_mebile are text, so leading zeros and symbols are kept as received.
         */
        private String shop_mebile;
        private String type_name;
        private String type_img;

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

        public String getDizhi() {
            return dizhi;
        }

        public void setDizhi(String dizhi) {
            this.dizhi = dizhi;
        }

        public List<String> getShop_advertisement() {
            return shop_advertisement;
        }

        public void setShop_advertisement(List<String> shop_advertisement) {
            this.shop_advertisement = shop_advertisement;
        }

        public String getShop_logo() {
            return shop_logo;
        }

        public void setShop_logo(String shop_logo) {
            this.shop_logo = shop_logo;
        }

        public String getShop_big() {
            return shop_big;
        }

        public void setShop_big(String shop_big) {
            this.shop_big = shop_big;
        }

        public String getShop_qq() {
            return shop_qq;
        }

        public void setShop_qq(String shop_qq) {
            this.shop_qq = shop_qq;
        }

        public String getShop_mebile() {
            return shop_mebile;
        }

        public void setShop_mebile(String shop_mebile) {
            this.shop_mebile = shop_mebile;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getType_img() {
            return type_img;
        }

        public void setType_img(String type_img) {
            this.type_img = type_img;
        }

        /**
         * Ten parameters in field order, nine of them Strings; shop_advertisement is the fourth.
         */
        public Store_info(String id, String shop_name, String dizhi, List<String> shop_advertisement, String shop_logo, String shop_big, String shop_qq, String shop_mebile, String type_name, String type_img) {
            this.id = id;
            this.shop_name = shop_name;
            this.dizhi = dizhi;
            this.shop_advertisement = shop_advertisement;
            this.shop_logo = shop_logo;
            this.shop_big = shop_big;
            this.shop_qq = shop_qq;
            this.shop_mebile = shop_mebile;
            this.type_name = type_name;
            this.type_img = type_img;
        }

        /**
         * Leaves every field null.
         */
        public Store_info() {
        }
    }
}
