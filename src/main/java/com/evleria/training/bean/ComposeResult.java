/*
 * Groups one user's record: the user and their certificate, plus lists of Educational, Adaptive
 * and Qualification entries, each exposed read-only through a getter.
 */
package com.evleria.training.bean;

import java.util.List;

/**
 * 证书档案：用户、证书、学历、培训记录、资格证书
 */
public class ComposeResult {
    private User sysUser;
    private UserCertificate sysUserCertificate;
    /**
     * Each list is null, not empty, when never set.
     */
    private List<Educational> educationals;
    private List<Adaptive> adaptiveList;
    private List<Qualification> qualificationList;

    public User getSysUser() {
        return sysUser;
    }

    public UserCertificate getSysUserCertificate() {
        return sysUserCertificate;
    }

    public List<Educational> getEducationals() {
        return educationals;
    }

    public List<Adaptive> getAdaptiveList() {
        return adaptiveList;
    }

    public List<Qualification> getQualificationList() {
        return qualificationList;
    }
}
