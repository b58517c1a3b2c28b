/*
 * Holds one user detail response: a single Userinfo record and a list of Evaluate entries read
 * from the JSON key "data". All values are plain Strings or lists of them. The getters and setters
 * read and write fields directly, with no checks, parsing or copying. When the object is read with
 * Gson, each JSON key must match a field name exactly. The one exception is the list renamed by
 * annotation. Any key that is missing leaves its field null.
 */
package com.dravivio.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrxUserDetailBean {

    /**
     * Null until it is set or filled from a JSON object under the key "userinfo", so callers must
     * check it before reading its fields.
     */
    private Userinfo userinfo;
    /**
     * Gson takes this list from the JSON key "data", not from the field name, so renaming the
     * field keeps the key but editing the annotation changes it. If "data" is absent or null the
     * list stays null, and an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<Evaluate> evaluatelist;

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
     */
    public List<Evaluate> getEvaluatelist() {
        return evaluatelist;
    }

    public void setEvaluatelist(List<Evaluate> evaluatelist) {
        this.evaluatelist = evaluatelist;
    }

    /**
     * Keeps the given list reference as it is, with no copy and no null check.
     */
    public DrxUserDetailBean(Userinfo userinfo, List<Evaluate> evaluatelist) {
        this.userinfo = userinfo;
        this.evaluatelist = evaluatelist;
    }

    /**
     * Leaves both fields null; Gson can use this constructor to create the object before it sets
     * fields by name.
     */
    public DrxUserDetailBean() {
    }

    /**
     * Static, so it can be created on its own without an enclosing DrxUserDetailBean, which Gson
     * needs for nested types.
     */
    public static class Userinfo {

        /**
         * List of image strings; it is null when the key is missing.
         */
        private List<String> img;
        private String content;
        private String member_id;
        private String member_name;
        /**
         * Kept as text exactly as received, so parse it before numeric use: as text, "10" sorts
         * before "9".
         */
        private String comment_count;
        private String puid_avatar;
        /**
         * Stored as received; nothing here limits which values it may take.
         */
        private String rank;

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getPuid_avatar() {
            return puid_avatar;
        }

        public void setPuid_avatar(String puid_avatar) {
            this.puid_avatar = puid_avatar;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        /**
         * Stores each argument as given, including the img list reference, so a later change to
         * that list shows through the bean.
         */
        public Userinfo(List<String> img, String content, String member_id, String member_name, String comment_count, String puid_avatar, String rank) {
            this.img = img;
            this.content = content;
            this.member_id = member_id;
            this.member_name = member_name;
            this.comment_count = comment_count;
            this.puid_avatar = puid_avatar;
            this.rank = rank;
        }

        /**
         * Leaves all seven fields null.
         */
        public Userinfo() {
        }
    }

    /**
     * One entry of the "data" list; like Userinfo, it is a static nested class filled field by
     * field.
     */
    public static class Evaluate {

        /**
         * taucid and ptaucid are separate strings; nothing in this class checks that ptaucid
         * matches the taucid of another entry.
         */
        private String taucid;
        private String ptaucid;
        //用户ID
        private String uid;
        //评论内容
        private String content;
        /**
         * Stored apart from uid; no accessor here relates the two.
         */
        private String puid;
        //发送评论时间
        private String send_time;
        //用户名称
        private String uid_name;
        //用户图像路径
        private String uid_avatar;

        public String getTaucid() {
            return taucid;
        }

        public void setTaucid(String taucid) {
            this.taucid = taucid;
        }

        public String getPtaucid() {
            return ptaucid;
        }

        public void setPtaucid(String ptaucid) {
            this.ptaucid = ptaucid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPuid() {
            return puid;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getUid_name() {
            return uid_name;
        }

        public void setUid_name(String uid_name) {
            this.uid_name = uid_name;
        }

        public String getUid_avatar() {
            return uid_avatar;
        }

        public void setUid_avatar(String uid_avatar) {
            this.uid_avatar = uid_avatar;
        }

        /**
         * All eight parameters are Strings, so the compiler cannot catch a swapped pair. They must
         * follow the order taucid, ptaucid, uid, content, puid, send_time, uid_name, uid_avatar.
         */
        public Evaluate(String taucid, String ptaucid, String uid, String content, String puid, String send_time, String uid_name, String uid_avatar) {
            this.taucid = taucid;
            this.ptaucid = ptaucid;
            this.uid = uid;
            this.content = content;
            this.puid = puid;
            this.send_time = send_time;
            this.uid_name = uid_name;
            this.uid_avatar = uid_avatar;
        }

        /**
         * Leaves all eight fields null.
         */
        public Evaluate() {
        }
    }
}
