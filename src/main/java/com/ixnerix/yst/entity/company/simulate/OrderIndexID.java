package com.ixnerix.yst.entity.company.simulate;

import io.realm.RealmObject;

/**
 * 描述：顺序刷题 完成的题目id
 */

public class OrderIndexID extends RealmObject {

    /**
     * There is no primary key, so Realm does not stop duplicate rows with the same id. Rows are
     * told apart by userid and practice_id.
     */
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
}
