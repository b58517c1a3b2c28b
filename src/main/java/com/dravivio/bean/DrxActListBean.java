/*
 * Describes one past activity entry through taid, image, number, state and start and end times,
 * all kept as strings.
 */
package com.dravivio.bean;

/**
 * 达人秀活动（往期活动列表）
 */
public class DrxActListBean {

    private String taid;
    private String img;
    private String number;
    /**
     * state is free text here, and no set of values is defined in this class.
     */
    private String state;
    /**
     * Times are strings with no parsing, so comparing them to decide whether an activity has ended
     * is left to the caller and depends on their format.
     */
    private String start_time;
    private String end_time;

    public String getTaid() {
        return taid;
    }

    public void setTaid(String taid) {
        this.taid = taid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
