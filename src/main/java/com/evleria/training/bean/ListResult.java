/*
 * One page of results of any type T, with the page number and the total page count.
 */
package com.evleria.training.bean;

import java.util.List;

/**
 * 分页结果
 */
public class ListResult<T> {
    private List<T> content;
    private int pageNum;
    /**
     * Zero when never set.
     */
    private int totalPages;

    public List<T> getContent() {
        return content;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
