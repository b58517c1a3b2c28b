/*
 * Combines a list of ShopGoods items with one ShopStroe summary in a single object. Both are
 * nested static value classes holding only String fields. The outer bean keeps the list and the
 * store by reference, so the caller and this bean see the same objects. Either may be null after
 * the empty constructor. ShopGoods carries the same fields as ShopAdminCollectionBean, except
 * is_recommend in place of is_balk. All numbers, including prices and shop counts, stay as text
 * and must be parsed by callers.
 */
package com.dravivio.bean;

import java.util.List;

public class ShopGoodsAdminBean {

    /**
     * Shared with whatever list was passed in, so editing the list returned by getGoods edits this
     * bean's list.
     */
    private List<ShopGoods> goods;
    /**
     * A single summary object rather than a list. It stays null unless set, so reading type_name
     * or the counts through it needs a null check.
     */
    private ShopStroe store;

    public List<ShopGoods> getGoods() { return this.goods; }
    public void setGoods(List<ShopGoods> goods) { this.goods = goods; }
    public ShopStroe getStore() { return this.store; }
    public void setStore(ShopStroe store) { this.store = store; }

    public ShopGoodsAdminBean(List<ShopGoods> goods, ShopStroe store) {
        this.goods = goods;
        this.store = store;
    }

    public ShopGoodsAdminBean() {
    }

    /**
     * It is static nested, so instances need no outer ShopGoodsAdminBean. Values are read and
     * written without conversion.
     */
    public static class ShopGoods {

        private String goods_id;
        private String goods_name;
        private String goods_image;
        private String goods_price;
        private String goods_market_price;
        private String goods_salenum;
        private String store_id;
        private String cps;
        private String vip_cps;
        private String store_name;
        /**
         * commission and commissions are separate fields whose names differ by one letter, and
         * mixing up their accessors compiles without complaint.
         */
        private String commission;
        private String commissions;
        private String is_micro;
        /**
         * A text flag, so a check compares strings rather than testing a boolean.
         */
        private String is_recommend;

        public String getGoods_id() { return this.goods_id; }
        public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
        public String getGoods_name() { return this.goods_name; }
        public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
        public String getGoods_image() { return this.goods_image; }
        public void setGoods_image(String goods_image) { this.goods_image = goods_image; }
        public String getGoods_price() { return this.goods_price; }
        public void setGoods_price(String goods_price) { this.goods_price = goods_price; }
        public String getGoods_market_price() { return this.goods_market_price; }
        public void setGoods_market_price(String goods_market_price) { this.goods_market_price = goods_market_price; }
        public String getGoods_salenum() { return this.goods_salenum; }
        public void setGoods_salenum(String goods_salenum) { this.goods_salenum = goods_salenum; }
        public String getStore_id() { return this.store_id; }
        public void setStore_id(String store_id) { this.store_id = store_id; }
        public String getCps() { return this.cps; }
        public void setCps(String cps) { this.cps = cps; }
        public String getVip_cps() { return this.vip_cps; }
        public void setVip_cps(String vip_cps) { this.vip_cps = vip_cps; }
        public String getStore_name() { return this.store_name; }
        public void setStore_name(String store_name) { this.store_name = store_name; }
        public String getCommission() { return this.commission; }
        public void setCommission(String commission) { this.commission = commission; }
        public String getCommissions() { return this.commissions; }
        public void setCommissions(String commissions) { this.commissions = commissions; }
        public String getIs_micro() { return this.is_micro; }
        public void setIs_micro(String is_micro) { this.is_micro = is_micro; }
        public String getIs_recommend() { return this.is_recommend; }
        public void setIs_recommend(String is_recommend) { this.is_recommend = is_recommend; }

        /**
         * Fourteen String parameters in field order. A wrong order, for example swapping cps and
         * vip_cps, compiles and stores values in the wrong fields.
         */
        public ShopGoods(String goods_id, String goods_name, String goods_image, String goods_price, String goods_market_price, String goods_salenum, String store_id, String cps, String vip_cps, String store_name, String commission, String commissions, String is_micro, String is_recommend) {
            this.goods_id = goods_id;
            this.goods_name = goods_name;
            this.goods_image = goods_image;
            this.goods_price = goods_price;
            this.goods_market_price = goods_market_price;
            this.goods_salenum = goods_salenum;
            this.store_id = store_id;
            this.cps = cps;
            this.vip_cps = vip_cps;
            this.store_name = store_name;
            this.commission = commission;
            this.commissions = commissions;
            this.is_micro = is_micro;
            this.is_recommend = is_recommend;
        }

        public ShopGoods() {
        }
    }

    /**
     * shop_num and shop_countnum are both text, so any ratio or comparison between them needs
     * parsing, and either may be null.
     */
    public static class ShopStroe {

        private String type_name;
        private String img;
        private String shop_num;
        private String shop_countnum;

        public String getType_name() { return this.type_name; }
        public void setType_name(String type_name) { this.type_name = type_name; }
        public String getImg() { return this.img; }
        public void setImg(String img) { this.img = img; }
        public String getShop_num() { return this.shop_num; }
        public void setShop_num(String shop_num) { this.shop_num = shop_num; }
        public String getShop_countnum() { return this.shop_countnum; }
        public void setShop_countnum(String shop_countnum) { this.shop_countnum = shop_countnum; }

        /**
         * Four String parameters in field order. shop_num and shop_countnum are adjacent and
         * easily swapped.
         */
        public ShopStroe(String type_name, String img, String shop_num, String shop_countnum) {
            this.type_name = type_name;
            this.img = img;
            this.shop_num = shop_num;
            this.shop_countnum = shop_countnum;
        }

        public ShopStroe() {
        }
    }
}
