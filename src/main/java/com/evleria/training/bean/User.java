/*
 * Holds one user's profile as both a greenDAO entity row and a Serializable object, so the same
 * instance can be stored locally and passed whole between components. Each field except role maps
 * to one column through UserDao, whose property order follows the field order here. Organization
 * goes through OrganizationConverter into a single text column. The nested Role travels with the
 * object when it is serialized but is never written to the table.
 */
package com.evleria.training.bean;

import com.evleria.training.db.OrganizationConverter;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;

/**
 * 用户（登录与用户详情返回，本地存于 training.db 的 USER 表）
 */
@Entity
public class User implements Serializable {
    /**
     * Boxed so that null can mean not yet stored: UserDao leaves the _id parameter unbound for a
     * null id, SQLite then assigns the row id, and UserDao.updateKeyAfterInsert writes it back
     * here.
     */
    @Id
    private Long id;
    private String password;
    private String realname;
    private String faceimage;
    /**
     * Primitive int, so an unset value is 0 and the SEX column is declared NOT NULL; the same
     * holds for employmentRelations and isGongbanzhang.
     */
    private int sex;
    private String mobile;
    private String email;
    private String address;
    private String idcard;
    private String jobName;
    private String userDegree;
    private String university;
    private String birthday;
    private String workDate;
    private String ruluDate;
    private String skillLevel;
    private String skillLevelName;
    private String technicalTitle;
    private int employmentRelations;
    private int isGongbanzhang;
    /**
     * Stored as one TEXT column: UserDao uses OrganizationConverter to turn the object into a
     * string on write and back on read. A null organization is written as NULL and read back as
     * null without calling the converter.
     */
    @Convert(converter = OrganizationConverter.class, columnType = String.class)
    private Organization organization;
    @Transient
    private Role role;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public void setFaceimage(String faceimage) {
        this.faceimage = faceimage;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getUserDegree() {
        return userDegree;
    }

    public void setUserDegree(String userDegree) {
        this.userDegree = userDegree;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getRuluDate() {
        return ruluDate;
    }

    public void setRuluDate(String ruluDate) {
        this.ruluDate = ruluDate;
    }

    public String getSkillLevel() {
        return skillLevel;
    }

    public void setSkillLevel(String skillLevel) {
        this.skillLevel = skillLevel;
    }

    public String getSkillLevelName() {
        return skillLevelName;
    }

    public void setSkillLevelName(String skillLevelName) {
        this.skillLevelName = skillLevelName;
    }

    public String getTechnicalTitle() {
        return technicalTitle;
    }

    public void setTechnicalTitle(String technicalTitle) {
        this.technicalTitle = technicalTitle;
    }

    public int getEmploymentRelations() {
        return employmentRelations;
    }

    public void setEmploymentRelations(int employmentRelations) {
        this.employmentRelations = employmentRelations;
    }

    public int getIsGongbanzhang() {
        return isGongbanzhang;
    }

    public void setIsGongbanzhang(int isGongbanzhang) {
        this.isGongbanzhang = isGongbanzhang;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /**
     * No setter exists here, and UserDao.readEntity never touches role, so a User loaded from the
     * table has a null role.
     */
    public Role getRole() {
        return role;
    }

    /**
     * 角色（编制）：名称及类别说明
     */
    public static class Role implements Serializable {
        private String title;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
