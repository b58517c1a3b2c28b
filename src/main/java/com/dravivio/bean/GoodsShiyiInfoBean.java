/*
 * Holds one goods record with its store fields, a Spec_value block of color entries and a list of
 * Son_goods entries. Gson maps JSON keys to field names, except the list inside Spec_value, whose
 * key is set by an annotation. Every value, prices and counts included, is kept as a String. The
 * accessors read and write fields directly, with no parsing, copying or checks. Shiyicolors and
 * Son_goods both carry a gsvid, but nothing in these classes joins the two, so any matching is
 * left to callers.
 */
package com.dravivio.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsShiyiInfoBean {
    private String goods_id;
    private String goods_name;
    private String goods_image;
    /**
     * goods_storage, goods_market_price and goods_price stay text, so compare them only after
     * parsing: as text, "100" sorts before "99".
     */
    private String goods_storage;
    private String goods_market_price;
    private String goods_price;
    private String online_class_id;
    private String store_id;
    private String store_name;
    private String syid;
    private String online_index;
    /**
     * Null when the response has no spec_value object.
     */
    private Spec_value spec_value;
    /**
     * Null when the key is missing; an empty JSON array gives an empty list.
     */
    private List<Son_goods> son_goods;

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

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public String getGoods_market_price() {
        return goods_market_price;
    }

    public void setGoods_market_price(String goods_market_price) {
        this.goods_market_price = goods_market_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getOnline_class_id() {
        return online_class_id;
    }

    public void setOnline_class_id(String online_class_id) {
        this.online_class_id = online_class_id;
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

    public String getSyid() {
        return syid;
    }

    public void setSyid(String syid) {
        this.syid = syid;
    }

    public String getOnline_index() {
        return online_index;
    }

    public void setOnline_index(String online_index) {
        this.online_index = online_index;
    }

    public Spec_value getSpec_value() {
        return spec_value;
    }

    public void setSpec_value(Spec_value spec_value) {
        this.spec_value = spec_value;
    }

    /**
     * Returns the stored list itself, so edits made through it change this bean.
     */
    public List<Son_goods> getSon_goods() {
        return son_goods;
    }

    public void setSon_goods(List<Son_goods> son_goods) {
        this.son_goods = son_goods;
    }

    /**
     * Eleven of the thirteen parameters are Strings, so the compiler cannot catch two of them
     * passed in swapped positions; the order must follow the field order above.
     */
    public GoodsShiyiInfoBean(String goods_id, String goods_name, String goods_image, String goods_storage, String goods_market_price, String goods_price, String online_class_id, String store_id, String store_name, String syid, String online_index, Spec_value spec_value, List<Son_goods> son_goods) {
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_image = goods_image;
        this.goods_storage = goods_storage;
        this.goods_market_price = goods_market_price;
        this.goods_price = goods_price;
        this.online_class_id = online_class_id;
        this.store_id = store_id;
        this.store_name = store_name;
        this.syid = syid;
        this.online_index = online_index;
        this.spec_value = spec_value;
        this.son_goods = son_goods;
    }

    /**
     * Leaves all thirteen fields null; Gson can use it to create the object before it fills the
     * fields.
     */
    public GoodsShiyiInfoBean() {
    }

    /**
     * Static nested type, so Gson can build it without an outer GoodsShiyiInfoBean instance.
     */
    public static class Spec_value {
        /**
         * The JSON key for this list is the non-ASCII string in the annotation, not the field
         * name. The key must match it character for character, or the list stays null.
         */
        @SerializedName("颜色")
        private List<Shiyicolors> shiyicolor;

        /**
         * One entry of that list: a value string and its gsvid, both kept as received.
         */
        public static class Shiyicolors {
            private String sp_value;
            private String gsvid;

            public String getSp_value() {
                return sp_value;
            }

            public void setSp_value(String sp_value) {
                this.sp_value = sp_value;
            }

            public String getGsvid() {
                return gsvid;
            }

            public void setGsvid(String gsvid) {
                this.gsvid = gsvid;
            }

            public Shiyicolors(String sp_value, String gsvid) {
                this.sp_value = sp_value;
                this.gsvid = gsvid;
            }

            public Shiyicolors() {
            }
        }

        public List<Shiyicolors> getShiyicolor() {
            return shiyicolor;
        }

        public void setShiyicolor(List<Shiyicolors> shiyicolor) {
            this.shiyicolor = shiyicolor;
        }

        /**
         * Keeps the given list reference without copying it.
         */
        public Spec_value(List<Shiyicolors> shiyicolor) {
            this.shiyicolor = shiyicolor;
        }

        public Spec_value() {
        }
    }

    /**
     * One entry of son_goods: nine String fields, none of them derived from another.
     */
    public static class Son_goods {
        private String gsvid;
        /**
         * num, store_price and market_price are text, so parse them before arithmetic; a missing
         * key leaves null, not zero.
         */
        private String num;
        private String store_price;
        private String market_price;
        private String gsnid;
        private String online_color;
        /**
         * cl_img, first_img and color_icon are separate image strings; none falls back to another
         * when empty or null.
         */
        private String cl_img;
        private String first_img;
        private String color_icon;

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

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getGsnid() {
            return gsnid;
        }

        public void setGsnid(String gsnid) {
            this.gsnid = gsnid;
        }

        public String getOnline_color() {
            return online_color;
        }

        public void setOnline_color(String online_color) {
            this.online_color = online_color;
        }

        public String getCl_img() {
            return cl_img;
        }

        public void setCl_img(String cl_img) {
            this.cl_img = cl_img;
        }

        public String getFirst_img() {
            return first_img;
        }

        public void setFirst_img(String first_img) {
            this.first_img = first_img;
        }

        public String getColor_icon() {
            return color_icon;
        }

        public void setColor_icon(String color_icon) {
            this.color_icon = color_icon;
        }

        /**
         * Nine String parameters in field order; the compiler cannot catch a swap between any two
         * of them.
         */
        public Son_goods(String gsvid, String num, String store_price, String market_price, String gsnid, String online_color, String cl_img, String first_img, String color_icon) {
            this.gsvid = gsvid;
            this.num = num;
            this.store_price = store_price;
            this.market_price = market_price;
            this.gsnid = gsnid;
            this.online_color = online_color;
            this.cl_img = cl_img;
            this.first_img = first_img;
            this.color_icon = color_icon;
        }

        /**
         * Leaves every field null.
         */
        public Son_goods() {
        }
    }


}
