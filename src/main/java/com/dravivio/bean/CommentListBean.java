/*
 * Holds one comment as two groups of fields. The comment_ group has content, images, gsnid value,
 * store_notify and addtime; the comment_more_ group has content, images, addtime and store_notify.
 * Text values are Strings, and the two image collections are Lists of Strings stored by reference.
 * Everything is set through the twelve-argument constructor or the setters with no checks, so any
 * field left unset stays null.
 */
package com.dravivio.bean;

import java.util.List;

public class CommentListBean {
    /**
     * Each bean holds its own member_id, member_name and member_avatar. A later change to a
     * member's name or avatar does not reach beans already built.
     */
    private String member_id;
    private String member_name;
    private String member_avatar;
    private String comment_content;
    /**
     * comment_img keeps the caller's List object. After setComment_img or the constructor, edits
     * the caller makes to that list show up through getComment_img, and the list may be null or
     * empty.
     */
    private List<String> comment_img;
    /**
     * comment_gsnid_value has no counterpart in the comment_more_ group; only the first group
     * carries it.
     */
    private String comment_gsnid_value;
    private String comment_store_notify;
    private String comment_addtime;
    private String comment_more_content;
    /**
     * Same sharing rule as comment_img: the reference is stored, not copied, and null is accepted.
     */
    private List<String> comment_more_img;
    private String comment_more_addtime;
    private String comment_more_store_notify;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public List<String> getComment_img() {
        return comment_img;
    }

    public void setComment_img(List<String> comment_img) {
        this.comment_img = comment_img;
    }

    public String getComment_gsnid_value() {
        return comment_gsnid_value;
    }

    public void setComment_gsnid_value(String comment_gsnid_value) {
        this.comment_gsnid_value = comment_gsnid_value;
    }

    public String getComment_store_notify() {
        return comment_store_notify;
    }

    public void setComment_store_notify(String comment_store_notify) {
        this.comment_store_notify = comment_store_notify;
    }

    public String getComment_addtime() {
        return comment_addtime;
    }

    public void setComment_addtime(String comment_addtime) {
        this.comment_addtime = comment_addtime;
    }

    public String getComment_more_content() {
        return comment_more_content;
    }

    public void setComment_more_content(String comment_more_content) {
        this.comment_more_content = comment_more_content;
    }

    public List<String> getComment_more_img() {
        return comment_more_img;
    }

    public void setComment_more_img(List<String> comment_more_img) {
        this.comment_more_img = comment_more_img;
    }

    public String getComment_more_addtime() {
        return comment_more_addtime;
    }

    public void setComment_more_addtime(String comment_more_addtime) {
        this.comment_more_addtime = comment_more_addtime;
    }

    public String getComment_more_store_notify() {
        return comment_more_store_notify;
    }

    public void setComment_more_store_notify(String comment_more_store_notify) {
        this.comment_more_store_notify = comment_more_store_notify;
    }

    /**
     * Twelve arguments in field order: ten Strings and two Lists. The compiler checks the List
     * arguments in fifth and tenth place, but any two String arguments can be swapped without an
     * error.
     */
    public CommentListBean(String member_id, String member_name, String member_avatar, String comment_content, List<String> comment_img, String comment_gsnid_value, String comment_store_notify, String comment_addtime, String comment_more_content, List<String> comment_more_img, String comment_more_addtime, String comment_more_store_notify) {
        this.member_id = member_id;
        this.member_name = member_name;
        this.member_avatar = member_avatar;
        this.comment_content = comment_content;
        this.comment_img = comment_img;
        this.comment_gsnid_value = comment_gsnid_value;
        this.comment_store_notify = comment_store_notify;
        this.comment_addtime = comment_addtime;
        this.comment_more_content = comment_more_content;
        this.comment_more_img = comment_more_img;
        this.comment_more_addtime = comment_more_addtime;
        this.comment_more_store_notify = comment_more_store_notify;
    }

    public CommentListBean() {
    }
}
