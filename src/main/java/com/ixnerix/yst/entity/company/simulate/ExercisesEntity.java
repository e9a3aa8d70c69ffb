/*
 * Models a practice question without Realm, with a String id and an ArrayList of options. It
 * applies the same option, right-answer and user-answer logic as the Realm question entity. For
 * true/false questions getOption builds two options from the correct string on each call, while
 * for other types it hands back the options field itself.
 */
package com.ixnerix.yst.entity.company.simulate;

import android.text.TextUtils;

import com.ixnerix.yst.utils.DataDisplayUtils;

import java.util.ArrayList;

public class ExercisesEntity {
    //题目id
    public String id;

    //题目类型  0:判断 1:单选 2:多选
    public int type;

    //题库分组id
    public int subject_group_id;

    //题干
    public String description;
    public String image;
    public String explain; //解析
    public String correct; //正确  0:错误  1:正确
    public String update_time;

    // 答案
    public ArrayList<OptionEntity> options;
    public UserAnswerEntity userAnswer;

    public ArrayList<OptionEntity> getOption() {
        // 是判断题
        if (type == 0) {
            ArrayList<OptionEntity> arrayList = new ArrayList<>();
            OptionEntity wrongEntity = new OptionEntity(0, "错误", TextUtils.equals(correct, "0") ? 1 : 0);
            OptionEntity correctEntity = new OptionEntity(1, "正确", TextUtils.equals(correct, "1") ? 1 : 0);
            arrayList.add(correctEntity);
            arrayList.add(wrongEntity);
            return arrayList;
        }
        // Returns the stored list itself, so callers edit this entity's options and may get null;
        // type 0 gets a fresh list instead.
        return options;
    }

    //获取正确答案
    public String getRightOptionsNum() {
        String rightOptionNum = "";
        // 是判断题
        if (type == 0) {
            if (TextUtils.equals(correct, "0")) {
                rightOptionNum = "B";
            } else {
                rightOptionNum = "A";
            }
        } else {
            // Each correct option adds its positional letter and a comma, then the last comma is
            // dropped, so a question with no correct option gives "".
            StringBuilder rightOptionNumBuilder = new StringBuilder();
            char[] num = DataDisplayUtils.getOptionLetters();
            if (options != null && options.size() > 0)
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).isOptionCorrect())
                        rightOptionNumBuilder.append(num[i]).append(",");
                }

            if (rightOptionNumBuilder.toString().contains(","))
                rightOptionNumBuilder.deleteCharAt(rightOptionNumBuilder.lastIndexOf(","));

            rightOptionNum = rightOptionNumBuilder.toString();
        }
        return rightOptionNum;
    }

    // 是否回答过问题
    public boolean isHadAnswer() {
        // Null or empty answer text counts as unanswered, and the other answer helpers treat a
        // missing answer link as unanswered and incorrect.
        return userAnswer != null && !TextUtils.isEmpty(userAnswer.getAnswer());
    }


    public String getUserAnswer() {
        return userAnswer == null ? "" : userAnswer.getAnswer();
    }

    // 判断用户选择是否正确
    public boolean isUserAnswerCorrect() {
        if (userAnswer == null)
            return false;
        return userAnswer.isAnswerCorrect();
    }

    // 我是否是多选题
    public boolean isMultipleExam() {
        return type == 2;
    }
}
