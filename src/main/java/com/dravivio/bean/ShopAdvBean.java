/*
 * Holds one shop advert image, which comes either from the server (id, img, imgs) or is newly
 * picked on the device, in which case file and index are also set. The two constructors let a
 * caller build one empty or with all five values.
 */
package com.dravivio.bean;

import java.io.File;

/**
 * 微店广告图；本地新选的图片带 file 和 index，只在本机使用
 */
public class ShopAdvBean {

    private String id;
    private String img;
    private String imgs;
    /**
     * transient keeps the local file and index out of Java serialization, so a copy made that way
     * loses them: file comes back null and index comes back 0.
     */
    private transient File file;
    private transient int index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ShopAdvBean(String id, String img, String imgs, File file, int index) {
        this.id = id;
        this.img = img;
        this.imgs = imgs;
        this.file = file;
        this.index = index;
    }

    public ShopAdvBean() {
    }
}
