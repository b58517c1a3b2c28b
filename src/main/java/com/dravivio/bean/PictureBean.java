/*
 * Holds one album picture as three strings: its own id, the id of the album it belongs to and its
 * image URL. No field is checked or derived, and unset fields stay null.
 */
package com.dravivio.bean;

/**
 * 相册图片
 */
public class PictureBean {

    private String img_id;
    private String album_id;
    private String img_url;

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
