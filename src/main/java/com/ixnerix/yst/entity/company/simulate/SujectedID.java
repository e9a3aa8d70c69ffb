/*
 * Records in Realm one question id already done in random practice, with the user id, the practice
 * id and a long time value. There is no primary key, so repeated saves of the same question add
 * new rows rather than replacing one. The accessor methods only read and write the fields.
 */
package com.ixnerix.yst.entity.company.simulate;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_company_simulate_SujectedIDRealmProxyInterface;

/**
 * 描述：随机刷题 已经做完过的题目id
 */

public class SujectedID extends RealmObject implements com_ixnerix_yst_entity_company_simulate_SujectedIDRealmProxyInterface {

    public int id;
    public String userid;
    /**
     * Stored as given; nothing here sets it or checks its unit.
     */
    public long time;
    public int practice_id;

    public SujectedID() {
    }

    public SujectedID(int id, String userid, long time, int practice_id) {
        this.id = id;
        this.userid = userid;
        this.time = time;
        this.practice_id = practice_id;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$userid() {
        return userid;
    }

    @Override
    public void realmSet$userid(String userid) {
        this.userid = userid;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public int realmGet$practice_id() {
        return practice_id;
    }

    @Override
    public void realmSet$practice_id(int practice_id) {
        this.practice_id = practice_id;
    }
}
