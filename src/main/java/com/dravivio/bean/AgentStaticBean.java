/*
 * Holds ten string fields: state, shenhe_comment, deposit, annual fee, name, id, buyer id, avi,
 * end time and xtime. It has getters, setters, a constructor taking all ten in declaration order,
 * and an empty constructor that leaves them null.
 */
package com.dravivio.bean;

/**
 * 经纪人进度查询bean
 */
public class AgentStaticBean {

    /**
     * The state is a string, so any check against it is a string comparison made by the caller.
     */
    private String state;
    private String shenhe_comment;
    /**
     * deposit and annual_fee are text; any sum or comparison needs parsing.
     */
    private String deposit;
    private String annual_fee;
    private String name;
    private String id;
    private String buyer_id;
    private String avi;
    /**
     * end_time and xtime are stored as given, with no date format or ordering enforced.
     */
    private String end_time;
    private String xtime;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getShenhe_comment() {
        return shenhe_comment;
    }

    public void setShenhe_comment(String shenhe_comment) {
        this.shenhe_comment = shenhe_comment;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getAnnual_fee() {
        return annual_fee;
    }

    public void setAnnual_fee(String annual_fee) {
        this.annual_fee = annual_fee;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getAvi() {
        return avi;
    }

    public void setAvi(String avi) {
        this.avi = avi;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getXtime() {
        return xtime;
    }

    public void setXtime(String xtime) {
        this.xtime = xtime;
    }

    /**
     * Ten positional String parameters; because all share one type, a misordered call compiles and
     * stores values in the wrong fields.
     */
    public AgentStaticBean(String state, String shenhe_comment, String deposit, String annual_fee, String name, String id, String buyer_id, String avi, String end_time, String xtime) {
        this.state = state;
        this.shenhe_comment = shenhe_comment;
        this.deposit = deposit;
        this.annual_fee = annual_fee;
        this.name = name;
        this.id = id;
        this.buyer_id = buyer_id;
        this.avi = avi;
        this.end_time = end_time;
        this.xtime = xtime;
    }

    /**
     * Builds an empty instance, with every field null, to be filled through the setters.
     */
    public AgentStaticBean() {
    }
}
