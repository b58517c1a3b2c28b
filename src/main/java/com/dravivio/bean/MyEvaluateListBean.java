/*
 * Holds one evaluation entry as plain mutable data. It has member fields, a first set of comment
 * fields, a parallel comment_more_ set of the same shape, and a nested Goods_info object for the
 * item. Nothing here validates, parses or copies. Each getter returns the stored reference and
 * each setter replaces it, so the two image lists and the Goods_info instance are shared with
 * whoever passed them in. Instances come from the empty constructor plus setters, or from the
 * fourteen-argument constructor.
 */
package com.dravivio.bean;

import java.util.List;

public class MyEvaluateListBean {

    private String member_id;
    private String member_name;
    private String member_avatar;
    private String comment_gid;
    private String comment_content;
    /**
     * The list is kept as given, so adding to the list returned by getComment_img changes this
     * bean too. It is null until it is set.
     */
    private List<String> comment_img;
    private String comment_gsnid_value;
    private String comment_store_notify;
    private String comment_addtime;
    /**
     * Begins the comment_more_ group, which mirrors the content, images, add time and store notify
     * of the first comment. comment_gsnid_value has no counterpart in this group.
     */
    private String comment_more_content;
    private List<String> comment_more_img;
    private String comment_more_addtime;
    private String comment_more_store_notify;
    /**
     * This is a nested object, not a flat pair of fields. It stays null after the no-argument
     * constructor until setGoods_info is called, so reading its name or image needs a null check
     * first.
     */
    private Goods_info goods_info;

    public String getMember_id() { return this.member_id; }
    public void setMember_id(String member_id) { this.member_id = member_id; }
    public String getMember_name() { return this.member_name; }
    public void setMember_name(String member_name) { this.member_name = member_name; }
    public String getMember_avatar() { return this.member_avatar; }
    public void setMember_avatar(String member_avatar) { this.member_avatar = member_avatar; }
    public String getComment_gid() { return this.comment_gid; }
    public void setComment_gid(String comment_gid) { this.comment_gid = comment_gid; }
    public String getComment_content() { return this.comment_content; }
    public void setComment_content(String comment_content) { this.comment_content = comment_content; }
    public List<String> getComment_img() { return this.comment_img; }
    public void setComment_img(List<String> comment_img) { this.comment_img = comment_img; }
    public String getComment_gsnid_value() {
        return comment_gsnid_value;
    }

    public void setComment_gsnid_value(String comment_gsnid_value) {
        this.comment_gsnid_value = comment_gsnid_value;
    }

    public String getComment_store_notify() { return this.comment_store_notify; }
    public void setComment_store_notify(String comment_store_notify) { this.comment_store_notify = comment_store_notify; }
    public String getComment_addtime() { return this.comment_addtime; }
    public void setComment_addtime(String comment_addtime) { this.comment_addtime = comment_addtime; }
    public String getComment_more_content() { return this.comment_more_content; }
    public void setComment_more_content(String comment_more_content) { this.comment_more_content = comment_more_content; }
    public List<String> getComment_more_img() { return this.comment_more_img; }
    public void setComment_more_img(List<String> comment_more_img) { this.comment_more_img = comment_more_img; }
    public String getComment_more_addtime() { return this.comment_more_addtime; }
    public void setComment_more_addtime(String comment_more_addtime) { this.comment_more_addtime = comment_more_addtime; }
    public String getComment_more_store_notify() { return this.comment_more_store_notify; }
    public void setComment_more_store_notify(String comment_more_store_notify) { this.comment_more_store_notify = comment_more_store_notify; }
    public Goods_info getGoods_info() { return this.goods_info; }
    public void setGoods_info(Goods_info goods_info) { this.goods_info = goods_info; }

    /**
     * Parameters follow field declaration order. Eleven of the fourteen are String, so swapping
     * two of them still compiles and silently stores values in the wrong fields.
     */
    public MyEvaluateListBean(String member_id, String member_name, String member_avatar, String comment_gid, String comment_content, List<String> comment_img, String comment_gsnid_value, String comment_store_notify, String comment_addtime, String comment_more_content, List<String> comment_more_img, String comment_more_addtime, String comment_more_store_notify, Goods_info goods_info) {
        this.member_id = member_id;
        this.member_name = member_name;
        this.member_avatar = member_avatar;
        this.comment_gid = comment_gid;
        this.comment_content = comment_content;
        this.comment_img = comment_img;
        this.comment_gsnid_value = comment_gsnid_value;
        this.comment_store_notify = comment_store_notify;
        this.comment_addtime = comment_addtime;
        this.comment_more_content = comment_more_content;
        this.comment_more_img = comment_more_img;
        this.comment_more_addtime = comment_more_addtime;
        this.comment_more_store_notify = comment_more_store_notify;
        this.goods_info = goods_info;
    }

    /**
     * Leaves every field null, ready to be filled in one by one through the setters.
     */
    public MyEvaluateListBean() {
    }

    /**
     * It is static, so it can be created without an outer MyEvaluateListBean. Its two String
     * fields are declared after the accessors, which makes no difference at runtime.
     */
    public static class Goods_info {
        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        private String goods_name;
        private String goods_image;

        public Goods_info(String goods_name, String goods_image) {
            this.goods_name = goods_name;
            this.goods_image = goods_image;
        }

        /**
         * Leaves both goods fields null.
         */
        public Goods_info() {
        }
    }
}
