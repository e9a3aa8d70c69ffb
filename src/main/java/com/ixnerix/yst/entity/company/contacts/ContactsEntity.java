/*
 * Holds one contact's identity, avatar, phone, email, attached company info and several state
 * flags, and is serializable so it can be passed whole. Each constructor fills only the fields its
 * source provides (an IM user, a phone entry, a company member, a search result). Every other
 * field keeps its Java default, except isChatC2C, which starts true. The int flags is_friend,
 * ismanager and isAdd read as true only when exactly 1, so 0, negative or other values all mean
 * no. getImId fills a missing IM id from the numeric id on first read, so a read can change the
 * object.
 */
package com.ixnerix.yst.entity.company.contacts;

import android.text.TextUtils;

import com.ixnerix.yst.entity.setting.CompanyInfo;
import com.ixnerix.yst.entity.setting.UserExtendInfoEntity;

import java.io.Serializable;

public class ContactsEntity implements Serializable {
    public static final long serialVersionUID = -3015391846690594454L;

    public String avatar; //头像
    public String name; //名字
    public int sex; //性别
    public String mobile; //手机号码
    public String addInfo; // 添加朋友的附加信息

    public String im_userid; // IM用户id
    public int id; //用户id
    public String email;
    public String sort_key;

    public String sortLetters;

    /**
     * May stay null, since only the four-argument id constructor and setCompanyinfo set it.
     */
    public CompanyInfo companyinfo;  //依附的分店信息
    public int ismanager; // 是否是门店管理员
    public UserExtendInfoEntity property;  // 用户扩展信息
    public int is_friend;  // 是否是小团队朋友  1:是  0：不是

    public int isAdd;//0是未添加，1是添加
    /**
     * Starts true in every constructor; only setIsChatTypeC2c changes it.
     */
    public boolean isChatC2C = true;

    // 是否是系统自带聊天
    public boolean isSystemChat = false;


    public ContactsEntity(String im_userid, String name, String avatar) {
        this.im_userid = im_userid;
        this.name = name;
        this.avatar = avatar;
    }

    public ContactsEntity(String im_userid, String name, String avatar, String
            addInfo) {
        this.im_userid = im_userid;
        this.name = name;
        this.avatar = avatar;
        this.addInfo = addInfo;
    }

    public ContactsEntity(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public ContactsEntity(int id, String name, String avatar, CompanyInfo
            companyinfo) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.companyinfo = companyinfo;
    }

    /**
     * Takes avatar before name, the reverse of the id constructor above; both are String, so
     * swapping them still compiles and silently swaps the values.
     */
    public ContactsEntity(int id, String avatar, String name, int sex, String
            mobile, String
                                  specialty, String
                                  prize, String honor, int idol_count, String
                                  email) {
        this.id = id;
        this.avatar = avatar;
        this.name = name;
        this.sex = sex;
        this.mobile = mobile;
        this.email = email;
    }

    /**
     * Copies id, avatar, name, mobile and IM id from the search result; other fields keep their
     * defaults.
     */
    public ContactsEntity(SearchShopEmployeeEntity searchShopEmployeeEntity) {
        this.id = searchShopEmployeeEntity.getId();
        this.avatar = searchShopEmployeeEntity.getAvatar();
        this.name = searchShopEmployeeEntity.getName();
        this.mobile = searchShopEmployeeEntity.getMobile();
        this.im_userid = searchShopEmployeeEntity.getIm_userid();
    }

    public ContactsEntity() {

    }

    // 判断好友是否在 小团队里面
    public boolean isMyFriend() {
        // Any value but 1, including the default 0 left by constructors that never set it, reads
        // as not a friend.
        return is_friend == 1 ;
    }

    public String getSort_key() {
        return sort_key;
    }

    public void setSort_key(String sort_key) {
        this.sort_key = sort_key;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only 1 counts as added; getAddState returns the raw value for callers that need to tell
     * other states apart.
     */
    public boolean hasAdd() {
        return isAdd == 1;
    }

    public int getAddState() {
        return isAdd;
    }

    public CompanyInfo getCompanyinfo() {
        return companyinfo;
    }

    public String getAddInfo() {
        return addInfo;
    }

    public void setAdd(int add) {
        isAdd = add;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    public void setCompanyinfo(CompanyInfo companyinfo) {
        this.companyinfo = companyinfo;
    }

    public void setIsChatTypeC2c(boolean isChatC2C) {
        this.isChatC2C = isChatC2C;
    }

    /**
     * Reads the field set by setIsChatTypeC2c; true unless that was called with false.
     */
    public boolean isChatC2c() {
        return isChatC2C;
    }

    public boolean isCurrentShopManager() {
        return ismanager == 1 ;
    }

    // 获取IM_id
    public String getImId(){
        // Null and empty both trigger the fallback. Example: with im_userid null and id 42 the
        // result is "user42", and it is stored so later calls return it unchanged. With id never
        // set the result is "user0".
        if (TextUtils.isEmpty(im_userid)){
            setImId("user" + getId());
        }
        return im_userid;
    }
    // 设置IM_id
    public void setImId(String imId){
        im_userid = imId;
    }
}
