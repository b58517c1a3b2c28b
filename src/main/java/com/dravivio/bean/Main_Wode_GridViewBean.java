/*
 * Holds one menu cell as an icon resource id and a name.
 */
package com.dravivio.bean;

/**
 * “我的”页面菜单格子项：图标资源 id 和名称
 */
public class Main_Wode_GridViewBean {

    /**
     * resid is a primitive int, so it reads 0 until set, while name reads null.
     */
    private int resid;
    private String name;

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
