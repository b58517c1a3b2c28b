/*
 * Holds one follow entry as four String values, with plain getters and setters and no checks. It
 * is built either empty and filled by setters, or all at once by the four-argument constructor.
 */
package com.dravivio.bean;

public class MyFollowBean {

    private String friend_id;
    private String friend_tomid;
    private String friend_tomname;
    private String friend_tomavatar;

    public String getFriend_id() { return this.friend_id; }
    public void setFriend_id(String friend_id) { this.friend_id = friend_id; }
    public String getFriend_tomid() { return this.friend_tomid; }
    public void setFriend_tomid(String friend_tomid) { this.friend_tomid = friend_tomid; }
    public String getFriend_tomname() { return this.friend_tomname; }
    public void setFriend_tomname(String friend_tomname) { this.friend_tomname = friend_tomname; }
    public String getFriend_tomavatar() { return this.friend_tomavatar; }
    public void setFriend_tomavatar(String friend_tomavatar) { this.friend_tomavatar = friend_tomavatar; }

    /**
     * All four parameters are String and are stored in declaration order, so the compiler does not
     * catch swapped arguments.
     */
    public MyFollowBean(String friend_id, String friend_tomid, String friend_tomname, String friend_tomavatar) {
        this.friend_id = friend_id;
        this.friend_tomid = friend_tomid;
        this.friend_tomname = friend_tomname;
        this.friend_tomavatar = friend_tomavatar;
    }

    public MyFollowBean() {
    }
}
