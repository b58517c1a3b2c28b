/*
 * Carries fifteen string fields with getters and setters. One constructor takes all fields in
 * declaration order, and an empty one leaves every field null. Times, fees and contact details are
 * all kept as text, so any caller that needs numbers or dates must parse them.
 */
package com.dravivio.bean;

/**
 * 经纪人首页bean
 */
public class AgentIndexBean {

    private String id;
    private String userid;
    private String type_id;
    private String address_id;
    /**
     * open_time and end_time are plain strings; no format or ordering between them is checked
     * here.
     */
    private String open_time;
    private String end_time;
    /**
     * The contact fields mobile, qq and wechat are stored as given, with no validation.
     */
    private String mobile;
    private String qq;
    private String wechat;
    private String region_address;
    private String region_text;
    private String type_name;
    private String type_avi;
    /**
     * Kept as text; arithmetic on the fee requires parsing by the caller.
     */
    private String annual_fee;
    private String area;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getRegion_address() {
        return region_address;
    }

    public void setRegion_address(String region_address) {
        this.region_address = region_address;
    }

    public String getRegion_text() {
        return region_text;
    }

    public void setRegion_text(String region_text) {
        this.region_text = region_text;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_avi() {
        return type_avi;
    }

    public void setType_avi(String type_avi) {
        this.type_avi = type_avi;
    }

    public String getAnnual_fee() {
        return annual_fee;
    }

    public void setAnnual_fee(String annual_fee) {
        this.annual_fee = annual_fee;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * All fifteen parameters are Strings in the same order as the field declarations, so passing
     * two arguments in swapped positions still compiles and silently stores them in the wrong
     * fields.
     */
    public AgentIndexBean(String id, String userid, String type_id, String address_id, String open_time, String end_time, String mobile, String qq, String wechat, String region_address, String region_text, String type_name, String type_avi, String annual_fee, String area) {
        this.id = id;
        this.userid = userid;
        this.type_id = type_id;
        this.address_id = address_id;
        this.open_time = open_time;
        this.end_time = end_time;
        this.mobile = mobile;
        this.qq = qq;
        this.wechat = wechat;
        this.region_address = region_address;
        this.region_text = region_text;
        this.type_name = type_name;
        this.type_avi = type_avi;
        this.annual_fee = annual_fee;
        this.area = area;
    }
    /**
     * Builds an empty instance, with every field null, to be filled through the setters.
     */
    public AgentIndexBean(){}
}
