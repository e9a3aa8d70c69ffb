/*
 * Read-only holder for the avatar value of a group avatar upload response.
 */
package com.ixnerix.yst.entity.message;

import java.io.Serializable;

/**
 * 上传群头像的返回
 */
public class GroupAvatarEntity implements Serializable {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
