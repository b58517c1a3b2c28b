/*
 * Holds a three-level category tree as plain mutable fields. The top object carries a name and a
 * list of class2 entries. Each class2 carries its own name, a list of class3 leaves and a list of
 * brand entries. Nothing is computed or checked here, and every getter returns the stored
 * reference, so lists are shared with whoever set them and stay null until a setter or a mapper
 * fills them.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 全部分类：一级分类，含二级分类（二级下有三级分类和品牌）
 */
public class AllClassBean {

    private String gc_name;
    /**
     * Null rather than empty when nothing was set, so callers walking the tree must check each
     * level before iterating.
     */
    private List<class2> children;

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public List<class2> getChildren() {
        return children;
    }

    public void setChildren(List<class2> children) {
        this.children = children;
    }

    /**
     * 二级分类
     */
    public static class class2 {
        /**
         * Uses the same gc_name field as the outer level, so only the nesting tells the levels
         * apart.
         */
        private String gc_name;
        private List<class3> children;
        /**
         * Kept beside children rather than inside it, so brands belong to this second-level entry
         * as a whole and not to any single class3 entry.
         */
        private List<brand> goods_brand;

        public String getGc_name() {
            return gc_name;
        }

        public void setGc_name(String gc_name) {
            this.gc_name = gc_name;
        }

        public List<class3> getChildren() {
            return children;
        }

        public void setChildren(List<class3> children) {
            this.children = children;
        }

        public List<brand> getGoods_brand() {
            return goods_brand;
        }

        public void setGoods_brand(List<brand> goods_brand) {
            this.goods_brand = goods_brand;
        }

        /**
         * 三级分类
         */
        public static class class3 {
            /**
             * Only the third level carries an id and an image, so it is the only level here that
             * can be referred to by gc_id.
             */
            private String gc_id;
            private String gc_img;
            private String gc_name;

            public String getGc_id() {
                return gc_id;
            }

            public void setGc_id(String gc_id) {
                this.gc_id = gc_id;
            }

            public String getGc_img() {
                return gc_img;
            }

            public void setGc_img(String gc_img) {
                this.gc_img = gc_img;
            }

            public String getGc_name() {
                return gc_name;
            }

            public void setGc_name(String gc_name) {
                this.gc_name = gc_name;
            }
        }

        /**
         * 品牌
         */
        public static class brand {
            private String brand_id;
            private String brand_name;
            private String brand_pic;

            public String getBrand_id() {
                return brand_id;
            }

            public void setBrand_id(String brand_id) {
                this.brand_id = brand_id;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public String getBrand_pic() {
                return brand_pic;
            }

            public void setBrand_pic(String brand_pic) {
                this.brand_pic = brand_pic;
            }
        }
    }
}
