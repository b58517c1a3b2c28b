/*
 * Carries eight String values for one record, including an original image and two processed image
 * variants. Its plain accessors neither validate nor convert anything.
 */
package com.dravivio.bean;

public class MyTopBean {

    private String id;
    private String member_sex;
    private String original_img;
    /**
     * The numbers are only part of the field name; nothing here checks the stored value against
     * them.
     */
    private String process_img_100_100;
    private String process_img_500_1000;
    private String desc;
    private String around;
    /**
     * Status is held as free text with no allowed values enforced, so comparisons against it are
     * left to callers.
     */
    private String status;

    public String getId() { return this.id; }
    public void setId(String id) { this.id = id; }
    public String getMember_sex() { return this.member_sex; }
    public void setMember_sex(String member_sex) { this.member_sex = member_sex; }
    public String getOriginal_img() { return this.original_img; }
    public void setOriginal_img(String original_img) { this.original_img = original_img; }
    public String getProcess_img_100_100() { return this.process_img_100_100; }
    public void setProcess_img_100_100(String process_img_100_100) { this.process_img_100_100 = process_img_100_100; }
    public String getProcess_img_500_1000() { return this.process_img_500_1000; }
    public void setProcess_img_500_1000(String process_img_500_1000) { this.process_img_500_1000 = process_img_500_1000; }
    public String getDesc() { return this.desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getAround() { return this.around; }
    public void setAround(String around) { this.around = around; }
    public String getStatus() { return this.status; }
    public void setStatus(String status) { this.status = status; }

    /**
     * Eight String parameters in field order. A misordered call still compiles, for example
     * passing desc where around belongs.
     */
    public MyTopBean(String id, String member_sex, String original_img, String process_img_100_100, String process_img_500_1000, String desc, String around, String status) {
        this.id = id;
        this.member_sex = member_sex;
        this.original_img = original_img;
        this.process_img_100_100 = process_img_100_100;
        this.process_img_500_1000 = process_img_500_1000;
        this.desc = desc;
        this.around = around;
        this.status = status;
    }

    /**
     * All fields start null.
     */
    public MyTopBean() {
    }
}
