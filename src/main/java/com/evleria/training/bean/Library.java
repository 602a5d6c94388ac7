/*
 * Read-only library item with id, title, date, cover, file type, file URL and tags.
 */
package com.evleria.training.bean;

import java.util.List;

/**
 * 推广库
 */
public class Library {
    private int id;
    private String title;
    private String createDate;
    private String cover;
    private String fileType;
    /**
     * Kept as given, with no URL checks here.
     */
    private String fileUrl;
    /**
     * Tags are plain strings, and the list is null when never set.
     */
    private List<String> libraryTagList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCover() {
        return cover;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public List<String> getLibraryTagList() {
        return libraryTagList;
    }
}
