/*
 * Read-only notice holding types, title and publish date as strings, exposed only through getters.
 */
package com.evleria.training.bean;

/**
 * 通知
 */
public class Circular {
    private String types;
    private String title;
    private String pubilshDate;

    public String getTypes() {
        return types;
    }

    public String getTitle() {
        return title;
    }

    public String getPubilshDate() {
        return pubilshDate;
    }
}
