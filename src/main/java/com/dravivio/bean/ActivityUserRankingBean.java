/*
 * Holds one entry of the ranking: a member's id, name, first picture and rank, all as strings with
 * plain getters and setters.
 */
package com.dravivio.bean;

/**
 * 达人秀活动排行（搜索结果同此格式）
 */
public class ActivityUserRankingBean {

    private String member_id;
    private String member_name;
    private String pic_first;
    /**
     * Kept as text, so sorting on it as a string would put 10 before 9.
     */
    private String rank;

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

    public String getPic_first() {
        return pic_first;
    }

    public void setPic_first(String pic_first) {
        this.pic_first = pic_first;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
