/*
 * Holds one shop in an agent's customer list, together with pinyin strings used for sorting by
 * letter. The class computes nothing, so pinYin and firstPinYin stay null until a caller sets
 * them, and nothing keeps them in step with name.
 */
package com.dravivio.bean;

/**
 * 代理客户列表中的一个店铺（带拼音，供按字母排序）
 */
public class PersonBean {

    private String id;
    private String name;
    private String img;
    private String pinYin;
    private String firstPinYin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getFirstPinYin() {
        return firstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        this.firstPinYin = firstPinYin;
    }
}
