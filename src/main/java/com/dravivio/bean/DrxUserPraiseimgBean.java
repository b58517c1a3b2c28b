/*
 * Holds a single string, member_avatar, with a plain getter and setter.
 */
package com.dravivio.bean;

/**
 * 个人赞过的图片
 */
public class DrxUserPraiseimgBean {

    private String member_avatar;

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }
}
