/*
 * Stores a verified member's profile, tokens, company audit state and nested expiry records as a
 * Realm object that is also Serializable. Each public getter and setter goes through the matching
 * realmGet$/realmSet$ method, except bankinfo. Because bankinfo is marked @Ignore, Realm does not
 * store it, and it is read and written as a plain field. The copy constructor pulls every value
 * through the source's getters and pushes it through this object's setters. The is* helpers turn
 * int flags into booleans by comparing with 1.
 */
package com.ixnerix.yst.entity.setting;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.com_ixnerix_yst_entity_setting_MemberEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * 认证通过,网点会员信息
 */

public class MemberEntity extends RealmObject implements Serializable,
        com_ixnerix_yst_entity_setting_MemberEntityRealmProxyInterface {


    public static final long serialVersionUID = -6683515170164249861L;

    /** 个人基本信息 */
    public int id;

    public String mobile;
    public int sex;
    public String email;
    public String name;
    public String birthday;
    public String avatar;
    public String province;
    public String education;
    @Ignore
    public BankCardEntity bankinfo;
    public CompanyInfo companyinfo;

    /**
     * 拥有的体会卡日历和权限
     */
    public FreeLimit free_limit;

    /**
     * im userid
     */
    public String im_userid;
    /**
     * im user sign
     */
    public String im_user_sign;

    /**
     * 网点会员信息;
     */
    public ComExpired com_expired;
    /**
     * free_limit and user_com_expire hold other RealmObject types, which Realm keeps as links to
     * separate records rather than as copies inside this one.
     */
    public UserComExpire user_com_expire;
    public String company_apply_url;

    /**
     * 企业认证状态 1：认证通过
     */
    public int company_audit_status;

    public String usertoken;

    /**
     * Int flag: isPwdEmpty treats only the value 1 as an empty password.
     */
    public int pwd_empty;

    /**
     * Int flag: isWxBindSuccess treats only the value 1 as bound.
     */
    public int wx_bind;

    /**
     * Every field, including the ignored bankinfo, is read through the source's getters and
     * written through this object's setters. If either side overrides realmGet$/realmSet$, the
     * values pass through those overrides. Nested objects are handed over as references and are
     * not duplicated here. A null source throws NullPointerException at the first getter call.
     */
    public MemberEntity(MemberEntity memberEntity) {
        super();
        // Runs before any setter below, so a proxy instance is set up before it is written to.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setIm_userid(memberEntity.getIm_userid());
        setIm_user_sign(memberEntity.getIm_user_sign());
        setMobile(memberEntity.getMobile());
        setEmail(memberEntity.getEmail());
        setSex(memberEntity.getSex());
        // id travels through the userid accessors, which read and write the same id field as
        // getId/setId.
        setUserid(memberEntity.getUserid());
        setName(memberEntity.getName());
        setBirthday(memberEntity.getBirthday());
        setAvatar(memberEntity.getAvatar());
        setProvince(memberEntity.getProvince());
        setEducation(memberEntity.getEducation());
        // bankinfo goes straight to the plain field, since Realm does not manage it.
        setBankinfo(memberEntity.getBankinfo());
        setCompanyinfo(memberEntity.getCompanyinfo());
        // getCompanyApplyUrl is the only getter for company_apply_url, hence the mismatched name
        // pair.
        setCompany_apply_url(memberEntity.getCompanyApplyUrl());
        setCompany_audit_status(memberEntity.getCompany_audit_status());
        setUsertoken(memberEntity.getUsertoken());
        setPwd_empty(memberEntity.getPwd_empty());
        setFree_limit(memberEntity.getFree_limit());
        // setCom_Expired, with a capital E, is the setter for com_expired.
        setCom_Expired(memberEntity.getCom_expired());
        setUser_com_expire(memberEntity.getUser_com_expire());
        setWx_bind(memberEntity.getWx_bind());
    }

    /**
     * Apart from the proxy injection, this leaves every field at its default, 0 or null. Realm
     * needs a public no-argument constructor to build instances.
     */
    public MemberEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getIm_userid() {
        return realmGet$im_userid();
    }

    public void setIm_userid(String im_userid) {
        realmSet$im_userid(im_userid);
    }

    public String getIm_user_sign() {
        return realmGet$im_user_sign();
    }

    public void setIm_user_sign(String im_user_sign) {
        realmSet$im_user_sign(im_user_sign);
    }

    public String getMobile() {
        return realmGet$mobile();
    }

    public void setMobile(String mobile) {
        realmSet$mobile(mobile);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getSex() {
        return realmGet$sex();
    }

    public void setSex(int sex) {
        realmSet$sex(sex);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getBirthday() {

        return realmGet$birthday();
    }

    public void setBirthday(String birthday) {
        realmSet$birthday(birthday);
    }

    public String getAvatar() {

        return realmGet$avatar();
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public String getProvince() {

        return realmGet$province();

    }

    public void setProvince(String province) {
        realmSet$province(province);
    }

    public String getEducation() {
        return realmGet$education();
    }

    public void setEducation(String education) {
        realmSet$education(education);
    }

    /**
     * getUserid/setUserid are aliases for getId/setId. Both pairs use the single id field, so
     * there is no separate userid value to keep in step.
     */
    public int getUserid() {
        return realmGet$id();
    }

    public void setUserid(int userid) {
        realmSet$id(userid);
    }

    /**
     * These accessors bypass realmGet$/realmSet$ because bankinfo is ignored by Realm.
     */
    public BankCardEntity getBankinfo() {
        return bankinfo;
    }

    public void setBankinfo(BankCardEntity bankinfo) {
        this.bankinfo = bankinfo;
    }

    public CompanyInfo getCompanyinfo() {
        return realmGet$companyinfo();
    }

    public void setCompanyinfo(CompanyInfo companyinfo) {
        realmSet$companyinfo(companyinfo);
    }

    public String getUsertoken() {
        return realmGet$usertoken();
    }

    public String getCompanyApplyUrl() {
        return realmGet$company_apply_url();
    }

    public void setCompany_apply_url(String company_apply_url) {
        realmSet$company_apply_url(company_apply_url);
    }

    public int getCompany_audit_status() {
        return realmGet$company_audit_status();
    }

    public void setCompany_audit_status(int companyAuditStatus) {
        realmSet$company_audit_status(companyAuditStatus);
    }

    /**
     * 判断是否是企业认证用户
     */
    public boolean isApplyCompany() {

        // Only status 1 counts as company-verified. A status of 0, 2 or any other value returns
        // false.
        return realmGet$company_audit_status() == 1;
    }

    public int getPwd_empty() {
        return realmGet$pwd_empty();
    }

    public boolean isPwdEmpty() {

        // Returns true only when pwd_empty is exactly 1. The default of 0 reads as not empty.
        return realmGet$pwd_empty() == 1;
    }

    public void setPwd_empty(int pwd_empty) {
        realmSet$pwd_empty(pwd_empty);
    }

    public void setUsertoken(String usertoken) {
        realmSet$usertoken(usertoken);
    }

    public FreeLimit getFree_limit() {
        return realmGet$free_limit();
    }

    public void setFree_limit(FreeLimit free_limit) {
        realmSet$free_limit(free_limit);
    }

    public ComExpired getCom_expired() {
        return realmGet$com_expired();
    }

    public void setCom_Expired(ComExpired com_expired) {
        realmSet$com_expired(com_expired);
    }

    public UserComExpire getUser_com_expire() {
        return realmGet$user_com_expire();
    }

    public void setUser_com_expire(UserComExpire user_com_expire) {
        realmSet$user_com_expire(user_com_expire);
    }

    public int getWx_bind() {
        return realmGet$wx_bind();
    }

    /**
     * 是否绑定微信
     */
    public boolean isWxBindSuccess() {

        // Only 1 means bound. 0, which is also the default, or any other value returns false.
        return realmGet$wx_bind() == 1;
    }

    public void setWx_bind(int wx_bind) {
        realmSet$wx_bind(wx_bind);
    }

    @Override
    public String toString() {
        // Prints persisted fields through realmGet$ and bankinfo directly. The im fields,
        // pwd_empty, free_limit, com_expired and user_com_expire are left out. A null string
        // appears inside the quotes, for example email='null'.
        return "MemberEntity{" +
                "mobile='" + realmGet$mobile() + '\'' +
                ", id=" + realmGet$id() +
                ", sex=" + realmGet$sex() +
                ", email='" + realmGet$email() + '\'' +
                ", name='" + realmGet$name() + '\'' +
                ", birthday='" + realmGet$birthday() + '\'' +
                ", avatar='" + realmGet$avatar() + '\'' +
                ", province='" + realmGet$province() + '\'' +
                ", education='" + realmGet$education() + '\'' +
                ", company_audit_status=" + realmGet$company_audit_status() +
                ", usertoken='" + realmGet$usertoken() + '\'' +
                ", company_apply_url='" + realmGet$company_apply_url() + '\'' +
                ", bankinfo=" + bankinfo +
                ", companyinfo=" + realmGet$companyinfo() +
                ", wx_bind=" + realmGet$wx_bind() +
                '}';
    }

    /**
     * The realmGet$/realmSet$ methods from here down implement the Realm proxy interface. They are
     * the only code that touches the stored fields, and every public accessor above except
     * bankinfo's delegates to them.
     */
    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$birthday() {
        return birthday;
    }

    @Override
    public ComExpired realmGet$com_expired() {
        return com_expired;
    }

    @Override
    public String realmGet$company_apply_url() {
        return company_apply_url;
    }

    @Override
    public int realmGet$company_audit_status() {
        return company_audit_status;
    }

    @Override
    public CompanyInfo realmGet$companyinfo() {
        return companyinfo;
    }

    @Override
    public String realmGet$education() {
        return education;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public FreeLimit realmGet$free_limit() {
        return free_limit;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$im_user_sign() {
        return im_user_sign;
    }

    @Override
    public String realmGet$im_userid() {
        return im_userid;
    }

    @Override
    public String realmGet$mobile() {
        return mobile;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$province() {
        return province;
    }

    @Override
    public int realmGet$pwd_empty() {
        return pwd_empty;
    }

    @Override
    public int realmGet$sex() {
        return sex;
    }

    @Override
    public UserComExpire realmGet$user_com_expire() {
        return user_com_expire;
    }

    @Override
    public String realmGet$usertoken() {
        return usertoken;
    }

    @Override
    public int realmGet$wx_bind() {
        return wx_bind;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$com_expired(ComExpired com_expired) {
        this.com_expired = com_expired;
    }

    @Override
    public void realmSet$company_apply_url(String company_apply_url) {
        this.company_apply_url = company_apply_url;
    }

    @Override
    public void realmSet$company_audit_status(int company_audit_status) {
        this.company_audit_status = company_audit_status;
    }

    @Override
    public void realmSet$companyinfo(CompanyInfo companyinfo) {
        this.companyinfo = companyinfo;
    }

    @Override
    public void realmSet$education(String education) {
        this.education = education;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$free_limit(FreeLimit free_limit) {
        this.free_limit = free_limit;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$im_user_sign(String im_user_sign) {
        this.im_user_sign = im_user_sign;
    }

    @Override
    public void realmSet$im_userid(String im_userid) {
        this.im_userid = im_userid;
    }

    @Override
    public void realmSet$mobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$province(String province) {
        this.province = province;
    }

    @Override
    public void realmSet$pwd_empty(int pwd_empty) {
        this.pwd_empty = pwd_empty;
    }

    @Override
    public void realmSet$sex(int sex) {
        this.sex = sex;
    }

    @Override
    public void realmSet$user_com_expire(UserComExpire user_com_expire) {
        this.user_com_expire = user_com_expire;
    }

    @Override
    public void realmSet$usertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    @Override
    public void realmSet$wx_bind(int wx_bind) {
        this.wx_bind = wx_bind;
    }
}
