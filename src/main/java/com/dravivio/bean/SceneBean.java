/*
 * Holds one outfit scene as an id and an image URL, both strings that stay null until set.
 */
package com.dravivio.bean;

/**
 * 搭配场景
 */
public class SceneBean {

    private String id;
    private String img_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
