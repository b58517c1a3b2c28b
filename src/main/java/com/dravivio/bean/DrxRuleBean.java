/*
 * Wraps a single string, content, that holds the rules text as supplied.
 */
package com.dravivio.bean;

/**
 * 达人秀规则
 */
public class DrxRuleBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
