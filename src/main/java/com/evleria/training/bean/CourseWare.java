/*
 * Read-only courseware item: id, title, file type and path, date, total and studied duration, and
 * an exists flag.
 */
package com.evleria.training.bean;

/**
 * 课件
 */
public class CourseWare {
    private int id;
    private String title;
    private String fileType;
    private String filepath;
    private String createDate;
    /**
     * Both durations are ints here, unlike the string durations in Course.
     */
    private int duration;
    private int studyDuration;
    /**
     * False when never set.
     */
    private boolean exists;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getDuration() {
        return duration;
    }

    public int getStudyDuration() {
        return studyDuration;
    }

    public boolean isExists() {
        return exists;
    }
}
