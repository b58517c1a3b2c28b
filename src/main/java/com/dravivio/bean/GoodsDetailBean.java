/*
 * Carries everything shown for one product: base fields, flattened store fields, a list of images,
 * a list of specification combinations with stock and price, and a list of specification types
 * with their values. Every field except goods_spec_value_ary is filled from matching names, and
 * that one must be set afterwards through its setter, so reading it before that step returns null.
 * The two specification lists meet through gsvid: each Goods_spec_value_obj has a gsvid, and each
 * Goods_spec_num_ary lists the gsvid values it contains, which selects its gsnid, num and
 * store_price.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailBean {

    private String goods_id;
    private String goods_name;
    private String goods_image;
    /**
     * Several prices sit side by side: goods_price, goods_market_price, micro_price,
     * micro_vip_price and each combination's store_price. This class picks none of them, so the
     * caller chooses which one applies.
     */
    private String goods_price;
    private String goods_market_price;
    private String goods_salenum;
    /**
     * Product-level storage is kept separate from the per-combination num in Goods_spec_num_ary,
     * and nothing here keeps the two consistent.
     */
    private String goods_storage;
    private String goods_freight;
    /**
     * Kept as one string, and any markup inside it is passed through untouched.
     */
    private String goods_desc;
    private String gc_id_2;
    /**
     * type is stored as given and type_name is stored separately; this class does not map one to
     * the other.
     */
    private String type;
    private String type_name;
    private String online_goods;
    /**
     * exchange_num, exchange_time, flash_money and flash_time are plain strings, so whether an
     * offer applies is decided outside this bean, and time comparisons need parsing.
     */
    private String exchange_num;
    private String exchange_time;
    private String flash_money;
    private String flash_time;
    private String cash_withdrawal;
    private String collection;
    /**
     * collection and dizhi are strings that are set and read as-is, and no values for them are
     * defined here.
     */
    private String dizhi;
    private String is_cps;
    /**
     * is_micro, micros_id, micro_img, micro_price and micro_vip_price form a group stored only as
     * strings, with no check that they are filled together.
     */
    private String is_micro;
    private String micros_id;
    private String micro_img;
    private String micro_price;
    private String micro_vip_price;
    private String store_id;
    private String store_name;
    private String store_logo;
    /**
     * Store fields are flattened into the product rather than nested, so each product record
     * repeats all six store_ values of its store.
     */
    private String store_num;
    private String store_phone;
    private String store_qq;
    /**
     * Images come as a list of single-field objects rather than plain strings, so each image
     * string is reached through getGoods_img.
     */
    private List<Goods_image_ary> goods_image_ary;
    /**
     * Holds one element per combination; finding the one the user picked means matching its gsvid
     * against the chosen Goods_spec_value_obj gsvid values.
     */
    private List<Goods_spec_num_ary> goods_spec_num_ary;
    /**
     * 服务器以规格类型为键的对象发送，JSONTools 另行解析后通过 setGoods_spec_value_ary 设置，Gson 不处理此字段
     */
    private transient List<Goods_spec_value_ary> goods_spec_value_ary;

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

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public String getGoods_freight() {
        return goods_freight;
    }

    public void setGoods_freight(String goods_freight) {
        this.goods_freight = goods_freight;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGc_id_2() {
        return gc_id_2;
    }

    public void setGc_id_2(String gc_id_2) {
        this.gc_id_2 = gc_id_2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getOnline_goods() {
        return online_goods;
    }

    public void setOnline_goods(String online_goods) {
        this.online_goods = online_goods;
    }

    public String getExchange_num() {
        return exchange_num;
    }

    public void setExchange_num(String exchange_num) {
        this.exchange_num = exchange_num;
    }

    public String getExchange_time() {
        return exchange_time;
    }

    public void setExchange_time(String exchange_time) {
        this.exchange_time = exchange_time;
    }

    public String getFlash_money() {
        return flash_money;
    }

    public void setFlash_money(String flash_money) {
        this.flash_money = flash_money;
    }

    public String getFlash_time() {
        return flash_time;
    }

    public void setFlash_time(String flash_time) {
        this.flash_time = flash_time;
    }

    public String getCash_withdrawal() {
        return cash_withdrawal;
    }

    public void setCash_withdrawal(String cash_withdrawal) {
        this.cash_withdrawal = cash_withdrawal;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getIs_cps() {
        return is_cps;
    }

    public void setIs_cps(String is_cps) {
        this.is_cps = is_cps;
    }

    public String getIs_micro() {
        return is_micro;
    }

    public void setIs_micro(String is_micro) {
        this.is_micro = is_micro;
    }

    public String getMicros_id() {
        return micros_id;
    }

    public void setMicros_id(String micros_id) {
        this.micros_id = micros_id;
    }

    public String getMicro_img() {
        return micro_img;
    }

    public void setMicro_img(String micro_img) {
        this.micro_img = micro_img;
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

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public String getStore_num() {
        return store_num;
    }

    public void setStore_num(String store_num) {
        this.store_num = store_num;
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

    public List<Goods_image_ary> getGoods_image_ary() {
        return goods_image_ary;
    }

    public void setGoods_image_ary(List<Goods_image_ary> goods_image_ary) {
        this.goods_image_ary = goods_image_ary;
    }

    public List<Goods_spec_num_ary> getGoods_spec_num_ary() {
        return goods_spec_num_ary;
    }

    public void setGoods_spec_num_ary(List<Goods_spec_num_ary> goods_spec_num_ary) {
        this.goods_spec_num_ary = goods_spec_num_ary;
    }

    public List<Goods_spec_value_ary> getGoods_spec_value_ary() {
        return goods_spec_value_ary;
    }

    /**
     * Stores the list by reference without copying, so later changes to the caller's list show
     * through the getter.
     */
    public void setGoods_spec_value_ary(List<Goods_spec_value_ary> goods_spec_value_ary) {
        this.goods_spec_value_ary = goods_spec_value_ary;
    }

    /**
     * 商品图片
     */
    public static class Goods_image_ary {
        /**
         * This is the only field, so a null here means the element exists but has no image string.
         */
        private String goods_img;

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }
    }

    /**
     * 规格组合：gsvid 为所含规格值 id，num 为库存
     */
    public static class Goods_spec_num_ary {
        /**
         * gsnid shares its name with ConfirmInfoBean.Store_goods.Goods_spec.gsnid.
         */
        private String gsnid;
        /**
         * One string holds all the contained value ids; its separator is not defined in this
         * class, so the caller's split must match what the source sends.
         */
        private String gsvid;
        /**
         * Stock for this combination is text, so a check such as num greater than 0 needs parsing
         * first, and null or empty text would make Integer.parseInt throw.
         */
        private String num;
        /**
         * The per-combination price, distinct from the product-level goods_price.
         */
        private String store_price;

        public String getGsnid() {
            return gsnid;
        }

        public void setGsnid(String gsnid) {
            this.gsnid = gsnid;
        }

        public String getGsvid() {
            return gsvid;
        }

        public void setGsvid(String gsvid) {
            this.gsvid = gsvid;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getStore_price() {
            return store_price;
        }

        public void setStore_price(String store_price) {
            this.store_price = store_price;
        }
    }

    /**
     * 一种规格（spec_type 为规格类型名）及其可选值
     */
    public static class Goods_spec_value_ary {
        /**
         * The type name is the only label for its values, and two entries with the same spec_type
         * are not merged here.
         */
        private String spec_type;
        /**
         * Values keep their list order, and each value's gsvid is what Goods_spec_num_ary.gsvid
         * refers to.
         */
        private List<Goods_spec_value_obj> goods_spec_value_obj;

        public String getSpec_type() {
            return spec_type;
        }

        public void setSpec_type(String spec_type) {
            this.spec_type = spec_type;
        }

        public List<Goods_spec_value_obj> getGoods_spec_value_obj() {
            return goods_spec_value_obj;
        }

        public void setGoods_spec_value_obj(List<Goods_spec_value_obj> goods_spec_value_obj) {
            this.goods_spec_value_obj = goods_spec_value_obj;
        }

        /**
         * 规格值
         */
        public static class Goods_spec_value_obj {
            /**
             * sp_id and gsvid are separate ids; combinations refer to gsvid, while sp_id is kept
             * alongside it.
             */
            private String sp_id;
            private String gsvid;
            /**
             * sp_value is the text for this value, under the same field name that
             * ConfirmInfoBean's Goods_spec uses for the chosen specification.
             */
            private String sp_value;

            public String getSp_id() {
                return sp_id;
            }

            public void setSp_id(String sp_id) {
                this.sp_id = sp_id;
            }

            public String getGsvid() {
                return gsvid;
            }

            public void setGsvid(String gsvid) {
                this.gsvid = gsvid;
            }

            public String getSp_value() {
                return sp_value;
            }

            public void setSp_value(String sp_value) {
                this.sp_value = sp_value;
            }
        }
    }
}
