/*
 * Read-only training entry with dates, project, hours, type and organization, plus the courses
 * taken in it as SeminarCertificateVOS items; it has no setters, so callers only read it.
 */
package com.evleria.training.bean;

import java.util.List;

/**
 * 档案 培训记录（学习档案里的一条培训）
 */
public class Adaptive {
    private String startDate;
    private String endDate;
    private String project;
    /**
     * Hours are kept as text, not a number.
     */
    private String hours;
    private String typeName;
    private String endType;
    /**
     * Null, not empty, when never set.
     */
    private List<SeminarCertificateVOS> seminarCertificateVOS;
    private String organizationName;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getProject() {
        return project;
    }

    public String getHours() {
        return hours;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getEndType() {
        return endType;
    }

    public List<SeminarCertificateVOS> getSeminarCertificateVOS() {
        return seminarCertificateVOS;
    }

    public String getOrganizationName() {
        return organizationName;
    }
}
