/*
 * Plain holder for ten String values: ids, sex, scene, screenshot, title, gsnid and save time.
 * Values come in through the ten-argument constructor or the setters, and the getters return them
 * unchanged.
 */
package com.dravivio.bean;

public class CollDetailBean {
    private String id;
    private String member_id;
    private String sex;
    private String scene_id;
    private String collocation_screenshot;
    private String title;
    private String gsnid;
    /**
     * save_time is text, not a date type, so any parsing or time-zone handling falls to the
     * caller.
     */
    private String save_time;
    /**
     * scene_img_url and goods_id_gsnid are fields separate from scene_id and gsnid. Setting one
     * does not update its partner, so keep each pair consistent when changing either.
     */
    private String scene_img_url;
    private String goods_id_gsnid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public String getCollocation_screenshot() {
        return collocation_screenshot;
    }

    public void setCollocation_screenshot(String collocation_screenshot) {
        this.collocation_screenshot = collocation_screenshot;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGsnid() {
        return gsnid;
    }

    public void setGsnid(String gsnid) {
        this.gsnid = gsnid;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public String getScene_img_url() {
        return scene_img_url;
    }

    public void setScene_img_url(String scene_img_url) {
        this.scene_img_url = scene_img_url;
    }

    public String getGoods_id_gsnid() {
        return goods_id_gsnid;
    }

    public void setGoods_id_gsnid(String goods_id_gsnid) {
        this.goods_id_gsnid = goods_id_gsnid;
    }

    /**
     * Parameters follow the field order. All ten are Strings, so a swapped argument compiles and
     * silently lands in the wrong field.
     */
    public CollDetailBean(String id, String member_id, String sex, String scene_id, String collocation_screenshot, String title, String gsnid, String save_time, String scene_img_url, String goods_id_gsnid) {
        this.id = id;
        this.member_id = member_id;
        this.sex = sex;
        this.scene_id = scene_id;
        this.collocation_screenshot = collocation_screenshot;
        this.title = title;
        this.gsnid = gsnid;
        this.save_time = save_time;
        this.scene_img_url = scene_img_url;
        this.goods_id_gsnid = goods_id_gsnid;
    }

    public CollDetailBean() {
    }
}
