/*
 * One Realm-stored answer option, keyed by id, with its text and an int correct flag.
 * isOptionCorrect is true only for 1, so 0 and any other value mean wrong.
 */
package com.ixnerix.yst.entity.company.simulate;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_company_simulate_OptionEntityRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Desc: 选项实体类
 */
public class OptionEntity extends RealmObject implements com_ixnerix_yst_entity_company_simulate_OptionEntityRealmProxyInterface {

    @PrimaryKey
    public int id;
    public String description;
    public int correct;//正确  0:错误  1:正确


    /**
     * Realm needs a public no-argument constructor to build instances when reading.
     */
    public OptionEntity() {
    }

    /**
     * Also used to build the two true/false options, which get ids 0 and 1.
     */
    public OptionEntity(int id, String description, int correct) {
        this.id = id;
        this.description = description;
        this.correct = correct;
    }

    public boolean isOptionCorrect() {
        return correct == 1;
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
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public int realmGet$correct() {
        return correct;
    }

    @Override
    public void realmSet$correct(int correct) {
        this.correct = correct;
    }
}
