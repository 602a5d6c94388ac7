/*
 * Mutable option with a key, a display value and a selected flag, each settable in place.
 */
package com.evleria.training.bean;

/**
 * 题目选项
 */
public class QuestionOption {
    private String key;
    private String value;
    /**
     * Starts false until setSelected is called.
     */
    private boolean selected;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
