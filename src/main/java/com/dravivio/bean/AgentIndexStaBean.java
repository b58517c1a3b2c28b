/*
 * Groups an Info summary with a list of Monarr entries, each pairing a year string with a list of
 * month strings. Both nested classes are static, so they can be created without an outer instance.
 * Nothing here links info to the monarr entries or checks their contents.
 */
package com.dravivio.bean;

import java.util.List;

/**
 * 经纪人首页统计bean
 */
public class AgentIndexStaBean {

    private Info info;
    /**
     * The list reference is stored as passed and returned as is, so changes the caller makes to it
     * later are visible through this bean.
     */
    private List<Monarr> monarr;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public List<Monarr> getMonarr() {
        return monarr;
    }

    public void setMonarr(List<Monarr> monarr) {
        this.monarr = monarr;
    }

    public AgentIndexStaBean(Info info, List<Monarr> monarr) {
        this.info = info;
        this.monarr = monarr;
    }

    public AgentIndexStaBean() {
    }

    /**
     * Five string values: a sum, year and month proportions, a month sum and a time, all kept as
     * text.
     */
    public static class Info {
        private String sum;
        private String year_proportion;
        private String month_proportion;
        private String month_sum;
        private String time;

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getYear_proportion() {
            return year_proportion;
        }

        public void setYear_proportion(String year_proportion) {
            this.year_proportion = year_proportion;
        }

        public String getMonth_proportion() {
            return month_proportion;
        }

        public void setMonth_proportion(String month_proportion) {
            this.month_proportion = month_proportion;
        }

        public String getMonth_sum() {
            return month_sum;
        }

        public void setMonth_sum(String month_sum) {
            this.month_sum = month_sum;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Positional String parameters; mixing up year_proportion and month_proportion compiles
         * without error.
         */
        public Info(String sum, String year_proportion, String month_proportion, String month_sum, String time) {
            this.sum = sum;
            this.year_proportion = year_proportion;
            this.month_proportion = month_proportion;
            this.month_sum = month_sum;
            this.time = time;
        }

        public Info() {
        }
    }

    /**
     * Pairs one year string with its month strings; the month list is kept by reference, not
     * copied.
     */
    public static class Monarr {
        private String year;
        private List<String> month;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public List<String> getMonth() {
            return month;
        }

        public void setMonth(List<String> month) {
            this.month = month;
        }

        public Monarr(String year, List<String> month) {
            this.year = year;
            this.month = month;
        }

        public Monarr() {
        }
    }
}
