/*
 * Holds the logged-in member: the token, member id, name and avatar, as four strings with plain
 * accessors and no checks; unset fields read as null.
 */
package com.dravivio.bean;

/**
 * 登录用户
 */
public class User {

    /**
     * userToken is camelCase while the other fields use underscores, so any mapping by field name
     * must match these spellings exactly.
     */
    private String userToken;
    private String member_id;
    private String member_name;
    private String member_avatar;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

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
}
