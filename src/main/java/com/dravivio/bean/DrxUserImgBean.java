/*
 * Holds one contestant's record: name, avatar, rank, vote, start and comment count as strings,
 * plus userinfo as a list of strings.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 达人秀参赛者信息及其图片
 */
public class DrxUserImgBean {

    private String member_name;
    private String member_avatar;
    /**
     * rank and vote are strings, so ordering contestants by them needs numeric parsing; compared
     * as text, 10 would come before 9.
     */
    private String rank;
    private String vote;
    private String start;
    /**
     * comment_count is a count held as text, and this bean holds no comment list to check it
     * against.
     */
    private String comment_count;
    /**
     * A plain list of strings that stays null until set, and its elements carry no structure of
     * their own.
     */
    private List<String> userinfo;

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

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public List<String> getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(List<String> userinfo) {
        this.userinfo = userinfo;
    }
}
