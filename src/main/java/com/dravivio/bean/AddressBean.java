/*
 * Holds one delivery address: the contact's name and phone, the province, city and area each as an
 * id and a name, the address text and a default flag, all as strings with plain getters and
 * setters that do no checks.
 */
package com.dravivio.bean;

/**
 * 收货地址（listAddress 返回列表中的一项）
 */
public class AddressBean {

    private String address_id;
    private String true_name;
    private String phone;
    /**
     * Each region level has an id and a name, and setting one leaves the other as it is, so a
     * caller who changes a region must set both to keep them matching.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    private String province_name;
    private String city_name;
    private String area_name;
    private String area_info;
    /**
     * The default flag is a string, so callers compare its text rather than test a boolean; its
     * allowed values are not fixed in this class.
     */
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
