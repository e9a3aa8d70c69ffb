package com.ixnerix.yst.entity.company.simulate;

import io.realm.RealmObject;

/**
 * Desc: 用户答案实体
 */

public class UserAnswerEntity extends RealmObject {
    /**
     * There is no primary key, so Realm does not keep id unique.
     */
    public int id;
    public String answer; // 答案
    public boolean isAnswerCorrect;    // 答案是否正确

    public String userID;

    /**
     * Realm needs a public no-argument constructor.
     */
    public UserAnswerEntity() {
    }

    /**
     * Leaves id 0 and userID null.
     */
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

    /**
     * Returns the stored flag. It is not recomputed from answer, so the caller must keep the two
     * consistent.
     */
    public boolean isAnswerCorrect() {
        return isAnswerCorrect;
    }

    public void setAnswerCorrect(boolean answerCorrect) {
        isAnswerCorrect = answerCorrect;
    }

}
