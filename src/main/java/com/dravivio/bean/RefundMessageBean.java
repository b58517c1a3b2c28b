/*
 * Holds one message in a refund conversation: the writer's name and avatar, the text, an attached
 * image and the time it was added. All five fields are strings that stay null until set. addtime
 * is kept as text, so sorting messages by time needs parsing first.
 */
package com.dravivio.bean;

/**
 * 退款留言
 */
public class RefundMessageBean {

    private String member_name;
    private String member_avatar;
    private String content;
    private String content_img;
    private String addtime;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
