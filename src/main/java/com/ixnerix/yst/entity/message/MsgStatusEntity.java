/*
 * Records two Realm-stored flags for a message action: whether it can still be taken and what its
 * outcome was, as used for the status of a LocalGroupNoticeEntity.
 */
package com.ixnerix.yst.entity.message;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_message_MsgStatusEntityRealmProxyInterface;

import java.io.Serializable;

/**
 * 消息的操作接受情况
 */
public class MsgStatusEntity extends RealmObject implements Serializable,
        com_ixnerix_yst_entity_message_MsgStatusEntityRealmProxyInterface {
    public static final long serialVersionUID = -1767711904666542055L;

    public boolean actionEnable; // 是否可继续操作
    public boolean argee; // 操作结果

    public MsgStatusEntity() {
        super();
    }

    /**
     * argee keeps its default of false here, so a status built with only actionEnable reads as not
     * agreed until it is set.
     */
    public MsgStatusEntity(boolean actionEnable) {
        super();

        this.actionEnable = actionEnable;
    }

    public MsgStatusEntity(boolean actionEnable, boolean argee) {
        super();
        this.actionEnable = actionEnable;
        this.argee = argee;
    }

    @Override
    public boolean realmGet$actionEnable() {
        return actionEnable;
    }

    @Override
    public void realmSet$actionEnable(boolean actionEnable) {
        this.actionEnable = actionEnable;
    }

    @Override
    public boolean realmGet$argee() {
        return argee;
    }

    @Override
    public void realmSet$argee(boolean argee) {
        this.argee = argee;
    }
}
