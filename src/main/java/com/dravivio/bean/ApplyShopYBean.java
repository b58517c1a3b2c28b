/*
 * Flat holder for seven shop values, all kept as Strings. Fill them through the seven-argument
 * constructor, or use the no-argument one and then the setters.
 */
package com.dravivio.bean;

public class ApplyShopYBean {
    /**
     * shop_atime and shop_etime are plain text, so no order between them is checked here.
     * Comparing them as strings gives the right order only if both use the same fixed-width
     * format.
     */
    private String shop_atime;
    private String shop_etime;
    private String shop_name;
    private String shop_img;
    private String shop_countnum;
    private String shop_price;
    private String shop_dizhi;

    public String getShop_atime() {
        return shop_atime;
    }

    public void setShop_atime(String shop_atime) {
        this.shop_atime = shop_atime;
    }

    public String getShop_etime() {
        return shop_etime;
    }

    public void setShop_etime(String shop_etime) {
        this.shop_etime = shop_etime;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getShop_countnum() {
        return shop_countnum;
    }

    public void setShop_countnum(String shop_countnum) {
        this.shop_countnum = shop_countnum;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getShop_dizhi() {
        return shop_dizhi;
    }

    public void setShop_dizhi(String shop_dizhi) {
        this.shop_dizhi = shop_dizhi;
    }

    /**
     * Every parameter is a String, so passing them in the wrong order still compiles. The expected
     * order is atime, etime, name, img, countnum, price, dizhi.
     */
    public ApplyShopYBean(String shop_atime, String shop_etime, String shop_name, String shop_img, String shop_countnum, String shop_price, String shop_dizhi) {
        this.shop_atime = shop_atime;
        this.shop_etime = shop_etime;
        this.shop_name = shop_name;
        this.shop_img = shop_img;
        this.shop_countnum = shop_countnum;
        this.shop_price = shop_price;
        this.shop_dizhi = shop_dizhi;
    }

    public ApplyShopYBean() {
    }
}
