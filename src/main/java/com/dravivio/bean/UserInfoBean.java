/*
 * Holds a member's profile name and avatar, the same two fields User carries but without the token
 * or id; both stay null until set.
 */
package com.dravivio.bean;

/**
 * 用户资料
 */
public class UserInfoBean {

    private String member_name;
    private String member_avatar;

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
}
