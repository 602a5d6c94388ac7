/*
 * Row fixed by its constructor, holding a title, a value string and a drawable resource id.
 */
package com.evleria.training.bean;

/**
 * 考试结果表的一行（本地使用）
 */
public class ExamResultDetailItem {
    private String title;
    private String value;
    /**
     * An Android resource id stored as an int, left unresolved here.
     */
    private int drawableResource;

    public ExamResultDetailItem(String title, String value, int drawableResource) {
        this.title = title;
        this.value = value;
        this.drawableResource = drawableResource;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public int getDrawableResource() {
        return drawableResource;
    }
}
