/*
 * Records in Realm one question id finished in sequential practice, tagged with the user id and
 * the practice id. With no primary key, saving the same combination twice stores two rows, so
 * callers must check for duplicates themselves. The accessor methods read and write the fields
 * directly.
 */
package com.ixnerix.yst.entity.company.simulate;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_company_simulate_OrderIndexIDRealmProxyInterface;

/**
 * 描述：顺序刷题 完成的题目id
 */

public class OrderIndexID extends RealmObject implements com_ixnerix_yst_entity_company_simulate_OrderIndexIDRealmProxyInterface {

    public int id;
    public String userid;
    public int practice_id;


    public OrderIndexID() {
    }

    public OrderIndexID(int id, String userid, int practice_id) {
        this.id = id;
        this.userid = userid;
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
    public int realmGet$practice_id() {
        return practice_id;
    }

    @Override
    public void realmSet$practice_id(int practice_id) {
        this.practice_id = practice_id;
    }
}
