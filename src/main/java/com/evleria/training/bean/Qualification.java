/*
 * Read-only qualification: dates, project, a seal image path and the courses in it as
 * SeminarCertificateVOS entries.
 */
package com.evleria.training.bean;

import java.util.List;

/**
 * 资格证书（培训及其证书）
 */
public class Qualification {
    private String startDate;
    private String endDate;
    private String project;
    /**
     * A plain string that is neither checked nor resolved here.
     */
    private String seminarSealPath;
    /**
     * Null, not empty, when never set.
     */
    private List<SeminarCertificateVOS> seminarCertificateVOS;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getProject() {
        return project;
    }

    public String getSeminarSealPath() {
        return seminarSealPath;
    }

    public List<SeminarCertificateVOS> getSeminarCertificateVOS() {
        return seminarCertificateVOS;
    }
}
