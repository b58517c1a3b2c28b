/*
 * Groups a list of Type entries, a list of Choice entries and two strings, mobile and mobiles,
 * behind plain getters and setters. Type and Choice are independent static nested holders. No
 * method links a Choice to a Type, so any matching between them, for example by id, must happen
 * outside this class. Every value, including deposit, annual_fee and both proportions, is a String
 * stored as given.
 */
package com.dravivio.bean;

import java.util.List;

public class ApplyAgentStep2Bean {
    /**
     * Nine text values per entry. id and type_id are separate fields, so two entries can share a
     * type_id while having different ids. deposit, annual_fee, proportion and micro_proportion are
     * Strings, so comparing them as text puts "10" before "9"; parse them before comparing or
     * adding.
     */
    public static class Type {
        private String id;
        private String name;
        private String type_id;
        private String deposit;
        private String annual_fee;
        private  String avi;
        private String explain ;
        private String proportion ;
        private  String micro_proportion;

        public Type(String id, String name, String type_id, String deposit, String annual_fee, String avi, String explain, String proportion, String micro_proportion) {
            this.id = id;
            this.name = name;
            this.type_id = type_id;
            this.deposit = deposit;
            this.annual_fee = annual_fee;
            this.avi = avi;
            this.explain = explain;
            this.proportion = proportion;
            this.micro_proportion = micro_proportion;
        }

        public Type() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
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

        public String getAvi() {
            return avi;
        }

        public void setAvi(String avi) {
            this.avi = avi;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public String getMicro_proportion() {
            return micro_proportion;
        }

        public void setMicro_proportion(String micro_proportion) {
            this.micro_proportion = micro_proportion;
        }
    }
    /**
     * Holds an id and a number_of string. Nothing here parses number_of, so any text is stored
     * unchanged and a null stays null.
     */
    public static class Choice {
        private String id;
        private String number_of ;

        public Choice(String id, String number_of) {
            this.id = id;
            this.number_of = number_of;
        }

        public Choice() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber_of() {
            return number_of;
        }

        public void setNumber_of(String number_of) {
            this.number_of = number_of;
        }
    }

    /**
     * Both lists are assigned by reference in the constructor and the setters, so they are shared
     * with whoever passed them in. Each stays null until it is set.
     */
    private List<Type> type;
    private List<Choice> choice;
    /**
     * No rule links mobile and mobiles. Each one changes only through its own setter or the
     * constructor.
     */
    private String  mobile;
    private String mobiles;

    public List<Type> getType() {
        return type;
    }

    public void setType(List<Type> type) {
        this.type = type;
    }

    public List<Choice> getChoice() {
        return choice;
    }

    public void setChoice(List<Choice> choice) {
        this.choice = choice;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    /**
     * Assigns all four fields in one call, in the order type, choice, mobile, mobiles. Swapping
     * the two String arguments still compiles.
     */
    public ApplyAgentStep2Bean(List<Type> type, List<Choice> choice, String mobile, String mobiles) {
        this.type = type;
        this.choice = choice;
        this.mobile = mobile;
        this.mobiles = mobiles;
    }

    public ApplyAgentStep2Bean() {
    }
}
