/*
 * Holds one store in a store list: its id, name, logo and address. All are strings with plain
 * accessors that store whatever is set and return null until then, with no checks on format or
 * emptiness.
 */
package com.dravivio.bean;

/**
 * 店铺列表项
 */
public class ShopStoreBean {

    private String store_id;
    private String store_name;
    private String store_logo;
    private String store_address;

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

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }
}
