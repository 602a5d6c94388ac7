/*
 * Read-only announcement with title, type, cover, content and creation date, all strings, and no
 * setters.
 */
package com.evleria.training.bean;

/**
 * 公告
 */
public class Announce {
    private String title;
    private String type;
    private String cover;
    private String content;
    /**
     * The date stays a string; nothing here parses it.
     */
    private String createDate;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }
}
