/*
 * Holds one class entry of a shop: its id, owning shop_id, name and an is_del marker. All four are
 * String, with plain accessors.
 */
package com.dravivio.bean;

public class ShopAdminClassBean {

    private String id;
    private String shop_id;
    private String class_name;
    /**
     * Kept as text. This class does not interpret it or hide marked entries.
     */
    private String is_del;

    public String getId() { return this.id; }
    public void setId(String id) { this.id = id; }
    public String getShop_id() { return this.shop_id; }
    public void setShop_id(String shop_id) { this.shop_id = shop_id; }
    public String getClass_name() { return this.class_name; }
    public void setClass_name(String class_name) { this.class_name = class_name; }
    public String getIs_del() { return this.is_del; }
    public void setIs_del(String is_del) { this.is_del = is_del; }

    public ShopAdminClassBean(String id, String shop_id, String class_name, String is_del) {
        this.id = id;
        this.shop_id = shop_id;
        this.class_name = class_name;
        this.is_del = is_del;
    }

    public ShopAdminClassBean() {
    }
}
