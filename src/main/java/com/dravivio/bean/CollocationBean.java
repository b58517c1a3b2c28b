/*
 * Holds nine collocation values as Strings. The fields are public, so code can read or write them
 * directly as well as through the getters and setters, which use the same fields.
 */
package com.dravivio.bean;

public class CollocationBean {

    /**
     * Because these fields are public, they can be changed without a setter. Logic added to a
     * setter would not cover direct writes.
     */
    public String id;
    public String member_id;
    public String title;
    public String sex;
    public String scene_id;
    /**
     * img_url sits where CollDetailBean has scene_img_url, and this class has no goods_id_gsnid.
     * Converting between the two types needs that mapping done by hand.
     */
    public String img_url;
    public String collocation_screenshot;
    public String gsnid;
    public String save_time;

    /**
     * Parameter order is id, member_id, title, sex, scene_id and so on, which differs from
     * CollDetailBean, where title comes after collocation_screenshot. Match arguments by position
     * with care.
     */
    public CollocationBean(String id, String member_id, String title, String sex, String scene_id, String img_url, String collocation_screenshot, String gsnid, String save_time) {
        this.id = id;
        this.member_id = member_id;
        this.title = title;
        this.sex = sex;
        this.scene_id = scene_id;
        this.img_url = img_url;
        this.collocation_screenshot = collocation_screenshot;
        this.gsnid = gsnid;
        this.save_time = save_time;
    }

    public CollocationBean() {
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCollocation_screenshot() {
        return collocation_screenshot;
    }

    public void setCollocation_screenshot(String collocation_screenshot) {
        this.collocation_screenshot = collocation_screenshot;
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
}
