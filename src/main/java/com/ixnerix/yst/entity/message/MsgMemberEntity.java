/*
 * Stores a group member's id, name and face URL as a Realm object, used for example as the member
 * of a LocalGroupNoticeEntity. Constructors take a growing prefix of id, name and faceUrl and
 * leave the rest null; they assign fields directly, while the realmGet$ and realmSet$ methods give
 * the Realm proxy interface plain field access.
 */
package com.ixnerix.yst.entity.message;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_message_MsgMemberEntityRealmProxyInterface;

import java.io.Serializable;

/**
 * 群成员
 */
public class MsgMemberEntity extends RealmObject implements Serializable,
        com_ixnerix_yst_entity_message_MsgMemberEntityRealmProxyInterface {
    public static final long serialVersionUID = -3496877269298997336L;

    public String id;
    public String name;
    public String faceUrl;


    public MsgMemberEntity() {
        super();
    }

    public MsgMemberEntity(String id) {
        super();
        this.id = id;
    }

    public MsgMemberEntity(String id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    public MsgMemberEntity(String id, String name, String faceUrl) {
        super();
        this.id = id;
        this.name = name;
        this.faceUrl = faceUrl;
    }

    /**
     * No other public getters or setters exist, so callers use the public fields or these proxy
     * methods.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$faceUrl() {
        return faceUrl;
    }

    @Override
    public void realmSet$faceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
