/*
 * Groups stores for one named area by initial letter. The top object holds area_name and a list of
 * Letter groups, and each Letter holds its letter string and a list of Brand entries describing
 * stores. Groups and stores keep the order of the lists as supplied, because nothing is sorted
 * here.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 代理客户：区域名称和按首字母分组的店铺
 */
public class CustomerBean {

    private String area_name;
    private List<Letter> list;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public List<Letter> getList() {
        return list;
    }

    public void setList(List<Letter> list) {
        this.list = list;
    }

    /**
     * 首字母分组
     */
    public static class Letter {
        /**
         * Stored as a String rather than a char, so a group key is not limited to one character.
         */
        private String letter;
        /**
         * The list is named brand, but each element carries shop_name and shop_logo, so it
         * describes a store.
         */
        private List<Brand> brand;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<Brand> getBrand() {
            return brand;
        }

        public void setBrand(List<Brand> brand) {
            this.brand = brand;
        }

        /**
         * 店铺
         */
        public static class Brand {
            private String id;
            private String shop_name;
            private String shop_logo;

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
        }
    }
}
