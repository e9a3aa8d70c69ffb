/*
 * Stores in Realm a last_timer string under a primary-key id, so there is at most one row per id.
 * The string is kept as given, and nothing here parses or checks its format. The accessor methods
 * read and write the fields directly.
 */
package com.ixnerix.yst.entity.company.simulate;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_company_simulate_QuestionBankTimeRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * 描述：记录上次做题的时间
 */

public class QuestionBankTime extends RealmObject implements com_ixnerix_yst_entity_company_simulate_QuestionBankTimeRealmProxyInterface {

    @PrimaryKey
    public int id;
    public String last_timer;

    public QuestionBankTime() {
    }


    public QuestionBankTime(int id, String last_timer) {
        this.id = id;
        this.last_timer = last_timer;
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
    public String realmGet$last_timer() {
        return last_timer;
    }

    @Override
    public void realmSet$last_timer(String last_timer) {
        this.last_timer = last_timer;
    }
}
