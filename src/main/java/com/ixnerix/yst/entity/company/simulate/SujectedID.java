package com.ixnerix.yst.entity.company.simulate;

import io.realm.RealmObject;

/**
 * 描述：随机刷题 已经做完过的题目id
 */

public class SujectedID extends RealmObject {

    /**
     * There is no primary key, so the same id can be stored once per userid and practice_id, or
     * more than once.
     */
    public int id;
    public String userid;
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
}
