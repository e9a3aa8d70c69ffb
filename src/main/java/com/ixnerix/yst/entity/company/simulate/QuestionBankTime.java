package com.ixnerix.yst.entity.company.simulate;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 描述：记录上次做题的时间
 */

public class QuestionBankTime extends RealmObject {

    /**
     * Because id is the primary key, Realm holds at most one stored time per id.
     */
    @PrimaryKey
    public int id;
    public String last_timer;

    public QuestionBankTime() {
    }


    public QuestionBankTime(int id, String last_timer) {
        this.id = id;
        this.last_timer = last_timer;
    }
}
