/*
 * Holds a single text body, stored and returned as given, and null until set.
 */
package com.dravivio.bean;

/**
 * 动态详情
 */
public class GuangjieNewsDetailsBean {

    private String article_content;

    public String getArticle_content() {
        return article_content;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }
}
