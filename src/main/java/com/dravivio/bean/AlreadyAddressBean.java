/*
 * Two independent lists of region names, city and area, with no link between their positions;
 * either list may be null if it was not supplied.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 代理已开通的区域：市级和区级名称列表
 */
public class AlreadyAddressBean {

    private List<String> city;
    private List<String> area;

    public List<String> getCity() {
        return city;
    }

    public void setCity(List<String> city) {
        this.city = city;
    }

    public List<String> getArea() {
        return area;
    }

    public void setArea(List<String> area) {
        this.area = area;
    }
}
