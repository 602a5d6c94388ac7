/*
 * Mutable display row whose fields are all strings. There is only the default constructor, so each
 * field stays null until its setter is called, and a row is filled one field at a time.
 */
package com.evleria.training.bean;

/**
 * 培训记录的显示行（由 Adaptive 整理而来，本地使用）
 */
public class AdaptiveItem {
    private String startDate;
    private String endDate;
    /**
     * Unlike Adaptive, the row has title, time, scoreDesc and implementName. implementName matches
     * a field of SeminarCertificateVOS.
     */
    private String title;
    private String time;
    private String typeName;
    private String endType;
    /**
     * Score is kept as free text, so no number is stored or computed here.
     */
    private String scoreDesc;
    private String organizationName;
    /**
     * Null when no course line supplied a value.
     */
    private String implementName;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public String getScoreDesc() {
        return scoreDesc;
    }

    public void setScoreDesc(String scoreDesc) {
        this.scoreDesc = scoreDesc;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getImplementName() {
        return implementName;
    }

    public void setImplementName(String implementName) {
        this.implementName = implementName;
    }
}
