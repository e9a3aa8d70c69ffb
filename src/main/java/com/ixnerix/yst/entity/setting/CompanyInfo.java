/*
 * Holds a staff member's job and company details as a Realm object: staff id and job, company id,
 * name, short name and logo, department id, name and address, and a manager flag stored as an int.
 * No constructor is declared, so Java supplies the empty one and every field starts at 0 or null.
 * Public getters and setters go through the realmGet$ and realmSet$ proxy methods, which here
 * simply read and write the fields. staff_id has no public getter or setter and is reached only
 * through its proxy methods or the field. isUserManager turns the raw ismanager value into a
 * boolean, while getIsmanager returns it unchanged.
 */
package com.ixnerix.yst.entity.setting;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_setting_CompanyInfoRealmProxyInterface;

import java.io.Serializable;

public class CompanyInfo extends RealmObject implements Serializable,
        com_ixnerix_yst_entity_setting_CompanyInfoRealmProxyInterface {
    public static final long serialVersionUID = 1575897460872253207L;

    /**
     * 员工id
     */
    public String staff_id;
    /**
     * 岗位
     */
    public String job;

    /**
     * 公司ID
     */
    public int company_id;
    /**
     * 公司名称
     */
    public String company_name;

    /**
     * 公司简称
     */
    public String company_nav_name;
    /**
     * 公司logo
     */
    public String company_logo;

    /**
     * 部门id
     */
    public int department_id;
    /**
     * 部门名称
     */
    public String department_name;
    /**
     * 部门地址
     */
    public String department_address;

    /**
     * 是否管理身份 1 是 0 否
     */
    public int ismanager;


    /**
     * The company and department ids are ints, so an unset instance reports 0 rather than null.
     */
    public int getCompany_id() {
        return realmGet$company_id();
    }

    public String getCompany_name() {
        return realmGet$company_name();
    }

    public String getCompany_logo() {
        return realmGet$company_logo();
    }

    public int getDepartment_id() {
        return realmGet$department_id();
    }

    public String getDepartment_name() {
        return realmGet$department_name();
    }

    /**
     * 是否管理员
     *
     * @return
     */
    public int getIsmanager() {
        // Returns the raw stored value, which the field's comment documents as 1 or 0. Callers
        // that only need a yes or no can use isUserManager.
        return realmGet$ismanager();
    }

    /**
     * 是否管理员
     *
     * @return
     */
    public boolean isUserManager() {
        boolean isManager = false;

        // Only exactly 1 counts as a manager. A value of 0, which is the default of a fresh
        // object, and any other value, such as 2 or -1, yield false.
        if (realmGet$ismanager() == 1) {
            isManager = true;
        }

        return isManager;
    }

    public String getDepartment_address() {
        return realmGet$department_address();
    }

    public void setCompany_id(int company_id) {
        this.realmSet$company_id(company_id);
    }

    public void setCompany_name(String company_name) {
        this.realmSet$company_name(company_name);
    }

    public void setCompany_logo(String company_logo) {
        this.realmSet$company_logo(company_logo);
    }

    public void setDepartment_id(int department_id) {
        this.realmSet$department_id(department_id);
    }

    public void setDepartment_name(String department_name) {
        this.realmSet$department_name(department_name);
    }

    public void setDepartment_address(String department_address) {
        this.realmSet$department_address(department_address);
    }

    public void setIsmanager(int ismanager) {
        this.realmSet$ismanager(ismanager);
    }

    public String getCompany_nav_name() {
        return realmGet$company_nav_name();
    }

    public void setCompany_nav_name(String company_nav_name) {
        this.realmSet$company_nav_name(company_nav_name);
    }

    public String getJob() {
        return realmGet$job();
    }

    public void setJob(String job) {
        this.realmSet$job(job);
    }

    /**
     * These proxy methods are the only code here that touches the fields directly, and every
     * public accessor above delegates to one of them.
     */
    @Override
    public int realmGet$department_id() {
        return department_id;
    }

    @Override
    public void realmSet$department_id(int department_id) {
        this.department_id = department_id;
    }

    @Override
    public String realmGet$department_name() {
        return department_name;
    }

    @Override
    public void realmSet$department_name(String department_name) {
        this.department_name = department_name;
    }

    @Override
    public String realmGet$department_address() {
        return department_address;
    }

    @Override
    public void realmSet$department_address(String department_address) {
        this.department_address = department_address;
    }

    @Override
    public int realmGet$ismanager() {
        return ismanager;
    }

    @Override
    public void realmSet$ismanager(int ismanager) {
        this.ismanager = ismanager;
    }

    @Override
    public String realmGet$company_logo() {
        return company_logo;
    }

    @Override
    public void realmSet$company_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    @Override
    public String realmGet$company_name() {
        return company_name;
    }

    @Override
    public void realmSet$company_name(String company_name) {
        this.company_name = company_name;
    }

    @Override
    public int realmGet$company_id() {
        return company_id;
    }

    @Override
    public void realmSet$company_id(int company_id) {
        this.company_id = company_id;
    }

    @Override
    public String realmGet$company_nav_name() {
        return company_nav_name;
    }

    @Override
    public void realmSet$company_nav_name(String company_nav_name) {
        this.company_nav_name = company_nav_name;
    }

    @Override
    public String realmGet$job() {
        return job;
    }

    @Override
    public void realmSet$job(String job) {
        this.job = job;
    }

    @Override
    public String realmGet$staff_id() {
        return staff_id;
    }

    @Override
    public void realmSet$staff_id(String staff_id) {
        this.staff_id = staff_id;
    }
}
