/*
 * Holds one shop entry as four String fields with plain accessors. Every field stays null until
 * its setter runs.
 */
package com.dravivio.bean;

/**
 * 微店列表项
 */
public class MicroShopListBean {

    /**
     * The id is text, so two entries match only through equals on the string.
     */
    private String id;
    private String shop_name;
    /**
     * shop_logo is kept as text only. No image is loaded or checked here.
     */
    private String shop_logo;
    private String store_address;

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

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }
}
