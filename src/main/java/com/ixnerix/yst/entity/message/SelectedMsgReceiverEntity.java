/*
 * Identifies a message receiver by id, with an optional name and avatar. Its conversation type
 * tells whether the id is treated as a user or a group. The type is C2C after every constructor
 * except the three-argument one. Afterwards it can be changed only through setTypeC2c or
 * setTypeGroup.
 */
package com.ixnerix.yst.entity.message;

import com.ixnerix.yst.entity.company.contacts.ContactsEntity;
import com.tencent.TIMConversationType;

import java.io.Serializable;

/**
 * 转发或群成员列表里的一个接收者（单聊用户或群）
 */
public class SelectedMsgReceiverEntity implements Serializable {
    private String id;
    private String name;
    private String avatar;
    /**
     * Starts as C2C; the three-argument constructor overwrites it with whatever type it is given.
     */
    private TIMConversationType type = TIMConversationType.C2C;
    public boolean isGroupOwner;

    public SelectedMsgReceiverEntity(String id) {
        this.id = id;
    }

    /**
     * Reads the contact's im_userid field directly rather than through a getter, and leaves the
     * type as C2C and isGroupOwner false.
     */
    public SelectedMsgReceiverEntity(ContactsEntity contact) {
        this.id = contact.im_userid;
        this.name = contact.getName();
        this.avatar = contact.getAvatar();
    }

    public SelectedMsgReceiverEntity(String id, String name, TIMConversationType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setTypeC2c() {
        type = TIMConversationType.C2C;
    }

    public void setTypeGroup() {
        type = TIMConversationType.Group;
    }
}
