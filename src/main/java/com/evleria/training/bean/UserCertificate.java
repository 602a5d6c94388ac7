/*
 * Read-only record for one certificate held by a user, with getters only and no setters or
 * constructor, so its fields are set only from outside this class. userId is a long, separate from
 * the certificate's own int id.
 */
package com.evleria.training.bean;

/**
 * 用户证书
 */
public class UserCertificate {
    private int id;
    private long userId;
    private String title;
    private String code;
    private String organizationName;
    private String certificateImg;
    private String certificateSealPath;
    private String createDate;

    public int getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getCertificateImg() {
        return certificateImg;
    }

    public String getCertificateSealPath() {
        return certificateSealPath;
    }

    public String getCreateDate() {
        return createDate;
    }
}
