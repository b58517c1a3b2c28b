/*
 * Holds one list entry of an article as three String fields with plain accessors. Each field is
 * null until set.
 */
package com.dravivio.bean;

/**
 * 动态列表项
 */
public class GuangjieNewsBean {

    private String article_id;
    private String article_title;
    /**
     * The publish time is kept as text, not a date type, so ordering or reformatting it needs
     * parsing by the caller.
     */
    private String article_publish_time;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_publish_time() {
        return article_publish_time;
    }

    public void setArticle_publish_time(String article_publish_time) {
        this.article_publish_time = article_publish_time;
    }
}
