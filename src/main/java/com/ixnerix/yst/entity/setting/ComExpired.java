/*
 * Holds expiry data as a Realm object: expire_time kept as text and expired as an int status.
 * Besides the empty constructor Realm needs, a two-argument constructor fills both fields
 * directly. The realmGet$ and realmSet$ methods give the proxy interface plain field access.
 */
package com.ixnerix.yst.entity.setting;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_setting_ComExpiredRealmProxyInterface;

import java.io.Serializable;

public class ComExpired extends RealmObject implements Serializable,
        com_ixnerix_yst_entity_setting_ComExpiredRealmProxyInterface {
    public static final long serialVersionUID = -7231192116188853230L;

    /**
     * 到期时间
     */
    public String expire_time;
    /**
     * 到期状态
     */
    public int expired;

    public ComExpired() {
        super();
    }

    public ComExpired(String expire_time, int expired) {
        super();
        this.expire_time = expire_time;
        this.expired = expired;
    }

    @Override
    public String realmGet$expire_time() {
        return expire_time;
    }

    @Override
    public void realmSet$expire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    @Override
    public int realmGet$expired() {
        return expired;
    }

    @Override
    public void realmSet$expired(int expired) {
        this.expired = expired;
    }
}
