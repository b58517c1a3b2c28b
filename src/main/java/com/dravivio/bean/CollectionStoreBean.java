/*
 * Describes one favourited store through its id, name, logo and is_micro, all strings with plain
 * accessors.
 */
package com.dravivio.bean;

/**
 * 收藏的店铺
 */
public class CollectionStoreBean {

    /**
     * Carries only reference fields, so product lists for the store are not part of this object.
     */
    private String store_id;
    private String store_name;
    private String store_logo;
    /**
     * Shares its name and String type with CollectionGoodsBean.is_micro.
     */
    private String is_micro;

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

    public String getIs_micro() {
        return is_micro;
    }

    public void setIs_micro(String is_micro) {
        this.is_micro = is_micro;
    }
}
