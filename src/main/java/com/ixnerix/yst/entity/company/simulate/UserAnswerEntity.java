/*
 * Holds in Realm a user's answer string and whether it was correct, with an optional id and user
 * id. Constructors of growing length fill more fields, and omitted ones stay 0 or null. The plain
 * getters and setters and the realmGet$ and realmSet$ methods touch the same fields, so either
 * path sees the other's writes.
 */
package com.ixnerix.yst.entity.company.simulate;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_company_simulate_UserAnswerEntityRealmProxyInterface;

/**
 * Desc: 用户答案实体
 */

public class UserAnswerEntity extends RealmObject implements com_ixnerix_yst_entity_company_simulate_UserAnswerEntityRealmProxyInterface {
    public int id;
    public String answer; // 答案
    /**
     * Stored, not derived: nothing here compares answer with the question's options, so callers
     * must set it to match.
     */
    public boolean isAnswerCorrect;    // 答案是否正确

    public String userID;

    /**
     * Realm needs a public no-argument constructor when loading stored answers.
     */
    public UserAnswerEntity() {
    }

    public UserAnswerEntity(String answer, boolean isAnswerCorrect) {
        this.answer = answer;
        this.isAnswerCorrect = isAnswerCorrect;
    }

    public UserAnswerEntity(int id, String answer, boolean isAnswerCorrect) {
        this.id = id;
        this.answer = answer;
        this.isAnswerCorrect = isAnswerCorrect;
    }

    public UserAnswerEntity(int id, String answer, boolean isAnswerCorrect, String userID) {
        this.id = id;
        this.answer = answer;
        this.isAnswerCorrect = isAnswerCorrect;
        this.userID = userID;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isAnswerCorrect() {
        return isAnswerCorrect;
    }

    public void setAnswerCorrect(boolean answerCorrect) {
        isAnswerCorrect = answerCorrect;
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
    public String realmGet$answer() {
        return answer;
    }

    @Override
    public void realmSet$answer(String answer) {
        this.answer = answer;
    }

    @Override
    public boolean realmGet$isAnswerCorrect() {
        return isAnswerCorrect;
    }

    @Override
    public void realmSet$isAnswerCorrect(boolean isAnswerCorrect) {
        this.isAnswerCorrect = isAnswerCorrect;
    }

    @Override
    public String realmGet$userID() {
        return userID;
    }

    @Override
    public void realmSet$userID(String userID) {
        this.userID = userID;
    }
}
