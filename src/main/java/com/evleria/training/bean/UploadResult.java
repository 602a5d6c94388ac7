/*
 * Read-only upload outcome: a success flag and the resulting URL string.
 */
package com.evleria.training.bean;

/**
 * 文件上传结果
 */
public class UploadResult {
    private boolean uploaded;
    private String url;

    public boolean isUploaded() {
        return uploaded;
    }

    public String getUrl() {
        return url;
    }
}
