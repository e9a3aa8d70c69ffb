/*
 * Holds a user's profile and messaging identity as public fields. The full constructor sets nine
 * of them, and the empty one leaves all of them unset so they can be filled one by one.
 */
package com.ixnerix.yst.entity.message;

import java.io.Serializable;

public class AccountEntity implements Serializable {

    public static final long serialVersionUID = 5024838701843200661L;
    public int ID;//ID
    public String Type;//用户类型
    public String UserID;//客户uid
    public String Intro;//用户简介
    public String name;//用户名（ID，手机号，邮箱任选其一）
    public String tag;//用户标签
    public String avatar;//用户头像
    public String email;//用户邮箱
    public String mobile;//用户电话
    public String address;//用户地址
    public String im_userid;//腾讯云身份
    public String IMIdentifier;

    /**
     * Type, UserID and IMIdentifier are not set here and stay null.
     */
    public AccountEntity(int ID, String intro, String name, String tag, String avatar, String email, String mobile, String address, String im_userid) {
        this.ID = ID;
        Intro = intro;
        this.name = name;
        this.tag = tag;
        this.avatar = avatar;
        this.email = email;
        this.mobile = mobile;
        this.address = address;
        this.im_userid = im_userid;
    }

    public AccountEntity(){}
}
