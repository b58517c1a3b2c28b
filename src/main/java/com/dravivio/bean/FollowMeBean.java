/*
 * Holds four string fields, each prefixed friend_, with direct getters and setters and two
 * constructors: one fills every field and the other leaves them all null.
 */
package com.dravivio.bean;

public class FollowMeBean {
    private String friend_id;
    private String friend_frommid;
    private String friend_frommname;
    private String friend_frommavatar;

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_frommid() {
        return friend_frommid;
    }

    public void setFriend_frommid(String friend_frommid) {
        this.friend_frommid = friend_frommid;
    }

    public String getFriend_frommname() {
        return friend_frommname;
    }

    public void setFriend_frommname(String friend_frommname) {
        this.friend_frommname = friend_frommname;
    }

    public String getFriend_frommavatar() {
        return friend_frommavatar;
    }

    public void setFriend_frommavatar(String friend_frommavatar) {
        this.friend_frommavatar = friend_frommavatar;
    }

    /**
     * All four parameters are Strings, so a swapped order compiles without error; pass friend_id,
     * friend_frommid, friend_frommname, friend_frommavatar in that order.
     */
    public FollowMeBean(String friend_id, String friend_frommid, String friend_frommname, String friend_frommavatar) {
        this.friend_id = friend_id;
        this.friend_frommid = friend_frommid;
        this.friend_frommname = friend_frommname;
        this.friend_frommavatar = friend_frommavatar;
    }

    /**
     * Leaves every field null; a field-based mapper such as Gson can use it before it sets fields
     * by name.
     */
    public FollowMeBean() {
    }
}
