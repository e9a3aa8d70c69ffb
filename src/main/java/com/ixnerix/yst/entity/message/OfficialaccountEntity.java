/*
 * Public-field holder for an account's name, avatar and im_userid strings.
 */
package com.ixnerix.yst.entity.message;

import java.io.Serializable;

/**
 * 公众号
 */
public class OfficialaccountEntity implements Serializable {
    public String name;
    public String avatar;
    public String im_userid;
}
