/*
 * Models one page module as a name plus a content object. The content can hold a title, image
 * items (one single item and several lists) and a list of goods. The outer class and the nested
 * Module_content, Img_obj and Goods classes only hold data. Each setter stores its argument as
 * given, each getter returns it, and every field stays null until it is set. The nested classes
 * are static, so any of them can be created without an enclosing instance.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 逛街首页模块：模块名和模块内容
 */
public class GuangjieBean {

    /**
     * module_name is plain text, and nothing in these classes ties its value to which parts of
     * module_content are filled.
     */
    private String module_name;
    /**
     * The setter keeps the object it is given, not a copy, so later changes to that object show
     * through getModule_content.
     */
    private Module_content module_content;

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public Module_content getModule_content() {
        return module_content;
    }

    public void setModule_content(Module_content module_content) {
        this.module_content = module_content;
    }

    /**
     * 模块内容，按模块名由 JSONTools 填入
     */
    public static class Module_content {
        /**
         * title is the only plain-text field in the content. The other fields hold image items or
         * goods, and any of them may stay null.
         */
        private String title;
        /**
         * adv_list, home2, home3 and home4 are lists of Img_obj, while home1 is a single Img_obj.
         * Changing home1 to a list, or the reverse, means changing its getter and setter types as
         * well.
         */
        private List<Img_obj> adv_list;
        private Img_obj home1;
        private List<Img_obj> home2;
        private List<Img_obj> home3;
        private List<Img_obj> home4;
        /**
         * goods uses the nested Goods type. It is a separate class from GuangjieGoodsBean, even
         * though several field names match, and nothing here converts between the two.
         */
        private List<Goods> goods;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Img_obj> getAdv_list() {
            return adv_list;
        }

        /**
         * The setters for the list fields keep the caller's list itself and accept null, so
         * readers check for null before iterating.
         */
        public void setAdv_list(List<Img_obj> adv_list) {
            this.adv_list = adv_list;
        }

        public Img_obj getHome1() {
            return home1;
        }

        public void setHome1(Img_obj home1) {
            this.home1 = home1;
        }

        public List<Img_obj> getHome2() {
            return home2;
        }

        public void setHome2(List<Img_obj> home2) {
            this.home2 = home2;
        }

        public List<Img_obj> getHome3() {
            return home3;
        }

        public void setHome3(List<Img_obj> home3) {
            this.home3 = home3;
        }

        public List<Img_obj> getHome4() {
            return home4;
        }

        public void setHome4(List<Img_obj> home4) {
            this.home4 = home4;
        }

        public List<Goods> getGoods() {
            return goods;
        }

        public void setGoods(List<Goods> goods) {
            this.goods = goods;
        }

        /**
         * 图片项
         */
        public static class Img_obj {
            private String image_url;
            private String image_type;
            private String image_text;

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getImage_type() {
                return image_type;
            }

            public void setImage_type(String image_type) {
                this.image_type = image_type;
            }

            public String getImage_text() {
                return image_text;
            }

            public void setImage_text(String image_text) {
                this.image_text = image_text;
            }

            /**
             * Fills all three fields in one call, in the order url, type, text. Because all three
             * are String, swapped arguments still compile and silently land in the wrong fields.
             */
            public Img_obj(String image_url, String image_type, String image_text) {
                this.image_url = image_url;
                this.image_type = image_type;
                this.image_text = image_text;
            }

            /**
             * Declaring the three-argument constructor removes Java's implicit no-argument one, so
             * this constructor is what lets code create an empty Img_obj and fill it through
             * setters.
             */
            public Img_obj() {
            }
        }

        /**
         * 商品
         */
        public static class Goods {
            private String goods_id;
            private String goods_name;
            private String goods_image;
            /**
             * goods_price and goods_promotion_price are independent strings. Nothing here compares
             * them or chooses which one applies.
             */
            private String goods_price;
            private String goods_promotion_price;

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

            public String getGoods_promotion_price() {
                return goods_promotion_price;
            }

            public void setGoods_promotion_price(String goods_promotion_price) {
                this.goods_promotion_price = goods_promotion_price;
            }
        }
    }
}
