/*
 * Holds five strings (title, sex, two image strings and around) with direct getters and setters
 * and two constructors.
 */
package com.dravivio.bean;

public class ModelTopBean {
    private String title;
    private String sex;
    private String img_100_100;
    private String img_500_1000;
    private String around;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getImg_100_100() {
        return img_100_100;
    }

    public void setImg_100_100(String img_100_100) {
        this.img_100_100 = img_100_100;
    }

    public String getImg_500_1000() {
        return img_500_1000;
    }

    public void setImg_500_1000(String img_500_1000) {
        this.img_500_1000 = img_500_1000;
    }

    public String getAround() {
        return around;
    }

    public void setAround(String around) {
        this.around = around;
    }

    /**
     * All five parameters are Strings, so the compiler cannot catch a swapped pair such as the two
     * image strings; pass them in field order.
     */
    public ModelTopBean(String title, String sex, String img_100_100, String img_500_1000, String around) {
        this.title = title;
        this.sex = sex;
        this.img_100_100 = img_100_100;
        this.img_500_1000 = img_500_1000;
        this.around = around;
    }

    /**
     * Leaves every field null for a mapper that fills fields after construction.
     */
    public ModelTopBean() {
    }
}
