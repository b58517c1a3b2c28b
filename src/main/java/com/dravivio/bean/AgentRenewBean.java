package com.dravivio.bean;

/**
 * 经纪人续费详情bean
 */
public class AgentRenewBean {

    /**
     * All values are Strings, including annual_fee, deposit, atime and etime. Nothing is validated
     * here.
     */
    private String type_id;
    private String name;
    private String annual_fee;
    /**
     * deposit is text. Parse it before any comparison, because "90" sorts after "100" as a string.
     */
    private String deposit;
    private String explain;
    private String avi;
    private String atime;
    private String etime;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnnual_fee() {
        return annual_fee;
    }

    public void setAnnual_fee(String annual_fee) {
        this.annual_fee = annual_fee;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getAvi() {
        return avi;
    }

    public void setAvi(String avi) {
        this.avi = avi;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    /**
     * Eight String parameters in field order. A misordered call still compiles.
     */
    public AgentRenewBean(String type_id, String name, String annual_fee, String deposit, String explain, String avi, String atime, String etime) {
        this.type_id = type_id;
        this.name = name;
        this.annual_fee = annual_fee;
        this.deposit = deposit;
        this.explain = explain;
        this.avi = avi;
        this.atime = atime;
        this.etime = etime;
    }

    /**
     * Leaves every field null until setters run.
     */
    public AgentRenewBean() {
    }
}
