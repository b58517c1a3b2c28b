/*
 * Holds one tracking response: five String header fields plus a list of nested Data records, each
 * record holding a time and a context text. Setters store values as given, getters return them,
 * and nothing is null until set except by default. Data is static, so records can be created
 * without an enclosing LogisticsBean.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 物流信息
 */
public class LogisticsBean {

    /**
     * success and status are both strings, not booleans. Any text fits, and nothing here derives
     * one from the other.
     */
    private String success;
    private String status;
    private String nu;
    private String company;
    private String phone;
    /**
     * The list is kept by reference and is null until set. The class does no sorting, so records
     * come back in the order the list holds them.
     */
    private List<Data> data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNu() {
        return nu;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 物流跟踪记录
     */
    public static class Data {
        /**
         * time stays as text, so reordering records by it would need parsing first.
         */
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
