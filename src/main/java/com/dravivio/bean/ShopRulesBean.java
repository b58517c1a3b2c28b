/*
 * Plain bean holding one text value, read and written through its getter and setter.
 */
package com.dravivio.bean;

/**
 * 申请条款
 */
public class ShopRulesBean {

    /**
     * Stays null until setContent is called.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
