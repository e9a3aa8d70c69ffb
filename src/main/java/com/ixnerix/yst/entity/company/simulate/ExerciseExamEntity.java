/*
 * Stores one practice question in Realm, keyed by id, with its type (0 true/false, 1 single, 2
 * multiple choice), stem, explanation, options and the user's saved answer. For true/false
 * questions getOption builds the options from the correct string on each call, while other types
 * use the persisted options list. getRightOptionsNum turns the correct options into a comma-joined
 * string of letters. The answer helpers read the linked UserAnswerEntity and treat a missing link
 * as unanswered and incorrect.
 */
package com.ixnerix.yst.entity.company.simulate;

import android.text.TextUtils;

import com.ixnerix.yst.utils.DataDisplayUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_company_simulate_ExerciseExamEntityRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

/**
 * Desc: 用Realm作离线缓存
 */

public class ExerciseExamEntity extends RealmObject implements com_ixnerix_yst_entity_company_simulate_ExerciseExamEntityRealmProxyInterface {
    //题目id
    @PrimaryKey
    public int id; // 题号

    //题目类型  0:判断 1:单选 2:多选
    public int type;

    //题库分组id
    public int subject_group_id;

    //题干
    public String description;
    public String image;
    public String explain; //解析
    /**
     * Only read for type 0 questions; "1" means the statement is true.
     */
    public String correct; //正确  0:错误  1:正确
    public String update_time;

    // 答案
    public RealmList<OptionEntity> options;
    /**
     * Null until the user answers; every answer helper below checks for this.
     */
    public UserAnswerEntity userAnswer;

    /**
     * Neither constructor sets the image sizes, so both stay 0 unless assigned separately.
     */
    public float image_width;
    public float image_height;



    public ExerciseExamEntity() {
    }

    public ExerciseExamEntity(int id, int type, int subject_group_id, String description, String image, String explain,
                              String correct, String update_time,
                              RealmList<OptionEntity> options, UserAnswerEntity userAnswer) {
        this.id = id;
        this.type = type;
        this.subject_group_id = subject_group_id;
        this.description = description;
        this.image = image;
        this.explain = explain;
        this.correct = correct;
        this.update_time = update_time;
        this.options = options;
        this.userAnswer = userAnswer;
    }

    public ArrayList<OptionEntity> getOption() {
        // A new list on each call, so adding or removing entries never changes the stored options.
        ArrayList<OptionEntity> arrayList = new ArrayList<>();
        // 是判断题
        if (type == 0) {
            OptionEntity wrongEntity = new OptionEntity(0, "错误", TextUtils.equals(correct, "0") ? 1 : 0);
            OptionEntity correctEntity = new OptionEntity(1, "正确", TextUtils.equals(correct, "1") ? 1 : 0);
            // The true option goes in first, at index 0, and the false option at 1, matching the
            // "A" and "B" that getRightOptionsNum returns. Example: correct "0" gives 正确 with flag
            // 0 and 错误 with flag 1, and the right answer "B".
            arrayList.add(correctEntity);
            arrayList.add(wrongEntity);
        } else
            arrayList.addAll(options);
        return arrayList;
    }

    //获取正确答案
    public String getRightOptionsNum() {
        String rightOptionNum = "";
        // 是判断题
        if (type == 0) {
            // Any value other than "0", including null, yields "A".
            if (TextUtils.equals(correct, "0")) {
                rightOptionNum = "B";
            } else {
                rightOptionNum = "A";
            }
        } else {
            StringBuilder rightOptionNumBuilder = new StringBuilder();
            // Letters are picked by option position, so there must be at least as many letters as
            // options or the lookup throws.
            char[] num = DataDisplayUtils.getOptionLetters();
            if (options != null && options.size() > 0)
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).isOptionCorrect())
                        rightOptionNumBuilder.append(num[i]).append(",");
                }

            // The check keeps deleteCharAt from getting -1 when no option is correct, which
            // returns an empty string. Example: options 0 and 2 correct build their two letters,
            // each followed by a comma, and only the last comma is removed.
            if (rightOptionNumBuilder.toString().contains(","))
                rightOptionNumBuilder.deleteCharAt(rightOptionNumBuilder.lastIndexOf(","));

            rightOptionNum = rightOptionNumBuilder.toString();
        }
        return rightOptionNum;
    }

    // 是否回答过问题
    public boolean isHadAnswer() {
        // A null or empty answer string counts as not answered.
        return userAnswer != null && !TextUtils.isEmpty(userAnswer.getAnswer());
    }


    public String getUserAnswer() {
        // Empty string when no answer is linked, but a linked answer holding a null string returns
        // null.
        return userAnswer == null ? "" : userAnswer.getAnswer();
    }

    // 判断用户选择是否正确
    public boolean isUserAnswerCorrect() {
        // Returns the flag saved with the answer; it is not recomputed against the options.
        if (userAnswer == null)
            return false;
        return userAnswer.isAnswerCorrect();
    }

    // 我是否是多选题
    public boolean isMultipleExam() {
        // True/false and single-choice questions both return false.
        return type == 2;
    }

    /**
     * Each realmGet$ and realmSet$ pair reads or writes its public field directly.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public int realmGet$subject_group_id() {
        return subject_group_id;
    }

    @Override
    public void realmSet$subject_group_id(int subject_group_id) {
        this.subject_group_id = subject_group_id;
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
    public String realmGet$image() {
        return image;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public String realmGet$explain() {
        return explain;
    }

    @Override
    public void realmSet$explain(String explain) {
        this.explain = explain;
    }

    @Override
    public String realmGet$correct() {
        return correct;
    }

    @Override
    public void realmSet$correct(String correct) {
        this.correct = correct;
    }

    @Override
    public String realmGet$update_time() {
        return update_time;
    }

    @Override
    public void realmSet$update_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public RealmList<OptionEntity> realmGet$options() {
        return options;
    }

    @Override
    public void realmSet$options(RealmList<OptionEntity> options) {
        this.options = options;
    }

    @Override
    public UserAnswerEntity realmGet$userAnswer() {
        return userAnswer;
    }

    @Override
    public void realmSet$userAnswer(UserAnswerEntity userAnswer) {
        this.userAnswer = userAnswer;
    }

    @Override
    public float realmGet$image_width() {
        return image_width;
    }

    @Override
    public void realmSet$image_width(float image_width) {
        this.image_width = image_width;
    }

    @Override
    public float realmGet$image_height() {
        return image_height;
    }

    @Override
    public void realmSet$image_height(float image_height) {
        this.image_height = image_height;
    }
}
