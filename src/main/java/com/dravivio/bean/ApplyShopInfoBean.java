/*
 * Carries the list of shop types offered when applying to open a shop; each Type holds its id,
 * type name, opening amount and image as strings with plain accessors.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 开通微店申请信息：可选的店铺类型
 */
public class ApplyShopInfoBean {

    private List<Type> type;

    public List<Type> getType() {
        return type;
    }

    public void setType(List<Type> type) {
        this.type = type;
    }

    /**
     * 店铺类型（id 提交申请时作 type_id）
     */
    public static class Type {
        private String id;
        /**
         * The inner field shares the name type with the outer list but holds a single string.
         */
        private String type;
        /**
         * Stored as a String, so any arithmetic or comparison needs parsing first and must cope
         * with null or non-numeric text.
         */
        private String opening_amount;
        private String img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOpening_amount() {
            return opening_amount;
        }

        public void setOpening_amount(String opening_amount) {
            this.opening_amount = opening_amount;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
