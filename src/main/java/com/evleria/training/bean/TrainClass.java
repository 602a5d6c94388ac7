/*
 * Read-only offline training with an id, title, creation date and two int codes, status and
 * planCategory.
 */
package com.evleria.training.bean;

/**
 * 线下培训
 */
public class TrainClass {
    private int id;
    private String title;
    private String createDate;
    /**
     * The meaning of each status code is not defined in this class.
     */
    private int status;
    private int planCategory;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getStatus() {
        return status;
    }

    public int getPlanCategory() {
        return planCategory;
    }
}
