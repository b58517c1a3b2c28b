/*
 * Holds one text description, returned exactly as set.
 */
package com.dravivio.bean;

/**
 * 积分规则
 */
public class IntegralruleBean {

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
