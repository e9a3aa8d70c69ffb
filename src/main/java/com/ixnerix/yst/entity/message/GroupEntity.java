/*
 * Stores a group's id, name and face URL as a Realm object that is also Serializable. Every
 * constructor first injects the object context when the instance is a RealmObjectProxy. It then
 * writes fields only through the realmSet$ accessors, so any overriding subclass receives those
 * writes. In this class the accessors just read and write the plain fields.
 */
package com.ixnerix.yst.entity.message;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_message_GroupEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * 群实体
 *
 */

public class GroupEntity extends RealmObject implements Serializable,
        com_ixnerix_yst_entity_message_GroupEntityRealmProxyInterface {
    public static final long serialVersionUID = -4895622304495391766L;
    public String id;
    public String name;
    public String faceUrl;

    public GroupEntity(String id, String name, String faceUrl) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$name(name);
        realmSet$faceUrl(faceUrl);
    }

    public GroupEntity(String id, String name) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$name(name);
    }

    public GroupEntity(String id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
    }

    /**
     * The no-argument constructor leaves all three fields null.
     */
    public GroupEntity(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * These interface accessors are the single path for reads and writes; the constructors route
     * every assignment through the setters below.
     */
    @Override
    public String realmGet$faceUrl() {
        return faceUrl;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$faceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

}
