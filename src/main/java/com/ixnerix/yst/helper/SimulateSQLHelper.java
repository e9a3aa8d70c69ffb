/*
 * Stores and reads simulated-exercise practice state through RealmMannager, keyed by the current
 * user id from UserMannager and the practice id saved under "xml_current_practice_id".
 * loadSubjectState builds an ordered list of exercise ids and a start position and hands both to
 * an ISubjectStateInfo callback. Sequential mode resumes from the OrderIndexID record written by
 * saveOrderIndex. Random mode replays the SujectedID records written by saveSubjectedId, then
 * shuffles the rest. Answers are written by saveAnswer into a rebuilt ExerciseExamEntity and read
 * back as copies by copyExercises and getAnsweredExercises.
 */
package com.ixnerix.yst.helper;

import android.content.Context;
import android.util.Log;

import com.ixnerix.yst.entity.company.simulate.ExerciseExamEntity;
import com.ixnerix.yst.entity.company.simulate.OptionEntity;
import com.ixnerix.yst.entity.company.simulate.OrderIndexID;
import com.ixnerix.yst.entity.company.simulate.QuestionBankTime;
import com.ixnerix.yst.entity.company.simulate.SujectedID;
import com.ixnerix.yst.entity.company.simulate.UserAnswerEntity;
import com.ixnerix.yst.utils.RealmMannager;
import com.ixnerix.yst.utils.UserMannager;

import io.realm.RealmList;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yst.ixnerix.library.utils.DataStoreUtil;
import yst.vodjk.library.utils.ListUtils;
public class SimulateSQLHelper {

    /**
     * Created on the first getInstance call and reused afterwards; nothing here resets it.
     */
    public static SimulateSQLHelper instance;

    public static SimulateSQLHelper getInstance() {
        if (instance == null) {
            instance = new SimulateSQLHelper();
        }
        return instance;
    }

    /**
     * 获取某个习题
     */
    public ExerciseExamEntity getExerciseById(int exerciseId) {
        // 获取当前练习题
        ExerciseExamEntity currExerciseExamEntity = RealmMannager.getInstance().
                findFirst(ExerciseExamEntity.class, "id", exerciseId);
        // Never returns null. A missing id yields a new empty ExerciseExamEntity, so callers can
        // call its getters without a null check.
        return currExerciseExamEntity == null ? new ExerciseExamEntity() : currExerciseExamEntity;
    }

    /**
     * 按id拷贝题目及其选项和用户答案
     */
    public ArrayList<ExerciseExamEntity> copyExercises(List<Integer> exerciseIds) {
        ExerciseExamEntity currExerciseExamEntity;
        ArrayList<ExerciseExamEntity> arrayList = new ArrayList<>();
        RealmList<OptionEntity> realmList = null;
        // Each id becomes a new ExerciseExamEntity built field by field, with new OptionEntity and
        // UserAnswerEntity objects, so the result never holds the stored objects themselves. The
        // output order follows exerciseIds.
        for (int exerciseId : exerciseIds) {
            currExerciseExamEntity = getExerciseById(exerciseId);
            realmList = null;
            if (ListUtils.isNotEmpty(currExerciseExamEntity.realmGet$options())) {
                realmList = new RealmList<>();
                for (OptionEntity mOption : currExerciseExamEntity.realmGet$options()) {
                    OptionEntity copyOption = new OptionEntity(mOption.realmGet$id(),
                            mOption.realmGet$description(), mOption.realmGet$correct());
                    realmList.add(copyOption);
                }
            }

            UserAnswerEntity userAnswerEntity = currExerciseExamEntity.realmGet$userAnswer();
            UserAnswerEntity copyUserAnswerEntity = null ;
            // A stored exercise without an answer gets a null answer in the copy.
            if (userAnswerEntity != null) {
                copyUserAnswerEntity = new UserAnswerEntity(userAnswerEntity.realmGet$id(),
                        userAnswerEntity.realmGet$answer(), userAnswerEntity.realmGet$isAnswerCorrect(),
                        userAnswerEntity.realmGet$userID());
            }

            ExerciseExamEntity copyExerciseExamEntity = new ExerciseExamEntity(currExerciseExamEntity.realmGet$id(),
                    currExerciseExamEntity.realmGet$type(), currExerciseExamEntity.realmGet$subject_group_id(),
                    currExerciseExamEntity.realmGet$description(), currExerciseExamEntity.realmGet$image(),
                    currExerciseExamEntity.realmGet$explain(), currExerciseExamEntity.realmGet$correct(),
                    currExerciseExamEntity.realmGet$update_time(), realmList, copyUserAnswerEntity);
            arrayList.add(copyExerciseExamEntity);
        }
        return arrayList;
    }

    /**
     * 获取当前要显示的题目
     */
    public void loadSubjectState(Context context, int loadState, final ISubjectStateInfo iSubjectStateInfo) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        //本地保存的题目分组id
        List<Integer> subjectIds = (List<Integer>) DataStoreUtil.getInstance(context).loadObject("xml_subject_ids");
        // States 1 and 2 both gather the ids of every exercise in the saved subject groups, group
        // by group; 1 resumes in sequence and 2 randomizes. State 4 replays the id list saved
        // under "xml_start_simulate_exam" from position 0. Any other value returns without calling
        // iSubjectStateInfo.
        switch (loadState) {
            case 1:
            case 2:
                // With no saved groups the list stays empty, and the empty list is still passed on
                // to the loaders.
                if (!ListUtils.isEmpty(subjectIds)) {
                    for (Integer id : subjectIds) {
                        List<ExerciseExamEntity> exerciseExamEntities = RealmMannager.getInstance().findAll(ExerciseExamEntity.class, "subject_group_id", id);
                        for (ExerciseExamEntity exerciseExamEntity : exerciseExamEntities) {
                            arrayList.add(exerciseExamEntity.realmGet$id());
                        }
                    }
                }
                if (loadState == 1) {
                    loadSequentialSubjects(arrayList, iSubjectStateInfo, context);
                } else {
                    loadRandomSubjects(arrayList, iSubjectStateInfo, context);
                }
                break;
            case 4:
                ArrayList<Integer> arrayList2 = (ArrayList<Integer>)  DataStoreUtil.getInstance(context).loadObject("xml_start_simulate_exam");
                // A missing saved list is replaced by an empty one, so the callback never receives
                // null here.
                if (ListUtils.isEmpty(arrayList2)) {
                    iSubjectStateInfo.setSubjectState(new ArrayList<Integer>(), 0);
                } else {
                    iSubjectStateInfo.setSubjectState(arrayList2, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     *  载入顺序排列的数据, 从上次做到的题目的下一题开始
     */
    private void loadSequentialSubjects(ArrayList<Integer> exerciseIds, ISubjectStateInfo iSubjectStateInfo, Context context) {

        // The saved index is an exercise id, not a list position. A value of 0 means no record and
        // leaves currentPosition at 0.
        int orderIndex = SimulateSQLHelper.getInstance().getOrderIndex(context);
        int currentPosition = 0 ;
        if (orderIndex != 0) {
            // Example: with ids [5, 8, 9] and saved id 8, the match is at i = 1, so loading starts
            // at position 2 (id 9). With saved id 9, the last one, the record is cleared and
            // loading starts at 0. An id not in the list also leaves 0.
            for (int i = 0; i < exerciseIds.size(); i ++) {
                if (orderIndex == exerciseIds.get(i)) {
                    if (i == exerciseIds.size() - 1) {
                        // 最后一题已做完, 从头开始
                        clearOrderIndex(context);
                    }else {
                        currentPosition = i + 1;
                    }
                    break;
                }
            }
        }
        iSubjectStateInfo.setSubjectState(exerciseIds, currentPosition);
    }

    private void loadRandomSubjects(List<Integer> exerciseIds, ISubjectStateInfo iSubjectStateInfo, Context context) {
        int practiceId = DataStoreUtil.getInstance(context).getInt("xml_current_practice_id", 0);
        String userId = UserMannager.getInstance().getUserId();
        // These are the exercises already answered in this practice, ordered by their time field,
        // which saveSubjectedId sets to the moment of the latest answer.
        List<SujectedID> sujectedIDs = RealmMannager.getInstance().findAllSorted(SujectedID.class, "userid", userId,"practice_id", practiceId,"time");
        int currentPosition = 0;
        ArrayList<Integer> arrayList = new ArrayList<>();
        // Answered ids still in the pool go first, in answer order, and are removed from
        // exerciseIds, which is the caller's list. That list ends up holding only unanswered ids.
        // Answered ids no longer in the pool lose their record for this user.
        for (SujectedID id : sujectedIDs) {
            if(exerciseIds.contains(id.realmGet$id())){
                arrayList.add(id.realmGet$id());
                // The cast makes remove match the Integer value instead of treating it as an
                // index.
                exerciseIds.remove((Integer) id.realmGet$id());
            }else {
                RealmMannager.getInstance().deleteByTwoFields(SujectedID.class, "userid", userId,"id", id.realmGet$id());
            }
        }
        // When no id is left unanswered, every record for this user and practice is dropped. The
        // list then starts over at 0 in the previous answer order.
        if (exerciseIds.size() == 0){
            //如果题库里的题目全部做完重新做，把以前的记录全部清除从新做
            RealmMannager.getInstance().deleteByTwoFields(SujectedID.class, "userid", userId,"practice_id",practiceId);
        }else {
            // Example: pool [1, 2, 3, 4] with records [3, 1] gives [3, 1] plus a shuffle of [2,
            // 4], such as [3, 1, 4, 2], and position 2, the first unanswered id.
            currentPosition = arrayList.size();
            //打乱顺序的题目随机列表
            Collections.shuffle(exerciseIds);
            arrayList.addAll(exerciseIds);
        }
        iSubjectStateInfo.setSubjectState(arrayList, currentPosition);
    }

    /**
     * 保存已做过的题目记录
     */
    public void saveSubjectedId(int id, Context context) {
        // Any existing record for this id, user and practice is deleted and a new one is inserted
        // with the current time. Re-answering therefore moves the id to the end of the time-sorted
        // replay in loadRandomSubjects. Any exception is only logged.
        try {
            int practiceId = DataStoreUtil.getInstance(context).getInt("xml_current_practice_id", 0);
            SujectedID sujectedID = RealmMannager.getInstance().getRealm()
                    .where(SujectedID.class)
                    .equalTo("id", id)
                    .equalTo("userid", UserMannager.getInstance().getUserId())
                    .equalTo("practice_id", practiceId)
                    .findFirst();
            if (null != sujectedID) {
                RealmMannager.getInstance().deleteObject(sujectedID);
            }
            SujectedID sujectedID1 = new SujectedID(id, UserMannager.getInstance().getUserId(), System.currentTimeMillis(), practiceId);
            RealmMannager.getInstance().insert((RealmModel) sujectedID1);
        } catch (Exception e) {
            Log.e("updateSubjectedID", "此题目已经记录!");
        }
    }

    public ArrayList<Integer> getWrongAnswerIds() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        // Answer ids equal exercise ids, since saveAnswer gives each answer the id of its
        // exercise, so the list can be fed straight to copyExercises.
        List<UserAnswerEntity> answerEntities =  RealmMannager.getInstance().getRealm()
                .where(UserAnswerEntity.class)
                .equalTo("userID", UserMannager.getInstance().getUserId())
                .equalTo("isAnswerCorrect", false)
                .findAll();
        for (UserAnswerEntity answerEntity : answerEntities) {
            arrayList.add(answerEntity.realmGet$id());
        }
        return arrayList;
    }

    public void saveAnswer(int rightAnswerId, String userAnswerIds, boolean isCorrect) {

        String userID = UserMannager.getInstance().getUserId();
        try {
            // The exercise is rebuilt with its current fields and stored options plus this answer,
            // then written with insertOrUpdate, replacing the stored exercise with the same id.
            // Failures are only logged.
            UserAnswerEntity userAnswerEntity = new UserAnswerEntity(rightAnswerId, userAnswerIds, isCorrect, userID);
            ExerciseExamEntity mCurrentSubject = getExerciseById(rightAnswerId);
            ExerciseExamEntity exerciseExamEntity = new ExerciseExamEntity(mCurrentSubject.realmGet$id(), mCurrentSubject.realmGet$type(),
                    mCurrentSubject.realmGet$subject_group_id(), mCurrentSubject.realmGet$description(), mCurrentSubject.realmGet$image(),
                    mCurrentSubject.realmGet$explain(), mCurrentSubject.realmGet$correct(), mCurrentSubject.realmGet$update_time(),
                    mCurrentSubject.realmGet$options(), userAnswerEntity);
            RealmMannager.getInstance().insertOrUpdate(exerciseExamEntity);
        } catch (Exception e) {
            Log.e("dealAnswerInfo()", "存储出现异常");
        }
    }

    /**
     * 获得已经记录做过的题目信息
     */
    public ArrayList<ExerciseExamEntity> getAnsweredExercises() {
        ArrayList<ExerciseExamEntity> arrayList = new ArrayList<>();
        // Each answer of the current user is paired with a rebuilt copy of its exercise and newly
        // built options. The result follows the order of the answer query.
        List<UserAnswerEntity> answerEntities = RealmMannager.getInstance().findAll(UserAnswerEntity.class, "userID", (Object) UserMannager.getInstance().getUserId());
        for (UserAnswerEntity userAnswerEntity : answerEntities) {
            ExerciseExamEntity mCurrentSubject = getExerciseById(userAnswerEntity.realmGet$id());
            RealmList<OptionEntity> realmList = new RealmList<>();
            for (OptionEntity mOption : mCurrentSubject.realmGet$options()) {
                OptionEntity copyOption = new OptionEntity(mOption.realmGet$id(), mOption.realmGet$description(), mOption.realmGet$correct());
                realmList.add(copyOption);
            }
            ExerciseExamEntity exerciseExamEntity = new ExerciseExamEntity(mCurrentSubject.realmGet$id(), mCurrentSubject.realmGet$type(),
                    mCurrentSubject.realmGet$subject_group_id(), mCurrentSubject.realmGet$description(), mCurrentSubject.realmGet$image(),
                    mCurrentSubject.realmGet$explain(), mCurrentSubject.realmGet$correct(), mCurrentSubject.realmGet$update_time(),
                    realmList, userAnswerEntity);
            arrayList.add(exerciseExamEntity);
        }
        return arrayList;
    }

    public void clearUserAnswers() {
        // 清除当前用户提交的答案
        RealmMannager.getInstance().deleteByField(UserAnswerEntity.class, "userID", UserMannager.getInstance().getUserId());
    }

    /**
     * 保存顺序做题的顺序id
     */
    public void saveOrderIndex(int orderIndex, Context context){
        // The existing record, if any, is deleted before the new one is inserted, so each user and
        // practice keeps one saved index. orderIndex is the exercise id last reached, which
        // loadSequentialSubjects looks up to resume after it.
        int practiceId = DataStoreUtil.getInstance(context).getInt("xml_current_practice_id",0);
        String userId = UserMannager.getInstance().getUserId();
        OrderIndexID orderIndexID = RealmMannager.getInstance().getRealm()
                .where(OrderIndexID.class)
                .equalTo("userid",userId)
                .equalTo("practice_id",practiceId)
                .findFirst();
        OrderIndexID order = new OrderIndexID(orderIndex, userId,practiceId);
        if(null != orderIndexID) RealmMannager.getInstance().deleteByTwoFields(OrderIndexID.class, "userid", userId,"practice_id",practiceId);
        RealmMannager.getInstance().insert((RealmModel) order);
    }

    public  int getOrderIndex(Context context){
        String userId = UserMannager.getInstance().getUserId();
        int practiceId = DataStoreUtil.getInstance(context).getInt("xml_current_practice_id",0);
        OrderIndexID orderIndexID = RealmMannager.getInstance().getRealm().where(OrderIndexID.class).equalTo("userid",userId).equalTo("practice_id",practiceId).findFirst();
        // 0 stands for no saved record and makes a sequential load start from the top.
        return null != orderIndexID ? orderIndexID.realmGet$id() : 0;
    }

    public void clearOrderIndex(Context context){
        String userId = UserMannager.getInstance().getUserId();
        int practiceId = DataStoreUtil.getInstance(context).getInt("xml_current_practice_id", 0);
        // Called when the last exercise in sequence has been reached, so the next sequential load
        // begins again at position 0.
        RealmMannager.getInstance().deleteByTwoFields(OrderIndexID.class, "userid", userId,"practice_id",practiceId);
    }

    public void saveQuestionBankTime(int id,String time){
        QuestionBankTime questionBankTime = new QuestionBankTime(id,time);
        // A new id is inserted, and an existing one is overwritten through insertOrUpdate, keeping
        // one time string per question bank id.
        QuestionBankTime qution = RealmMannager.getInstance().findFirst(QuestionBankTime.class,"id",id);
        if (qution == null) RealmMannager.getInstance().insert((RealmModel) questionBankTime);
        else RealmMannager.getInstance().insertOrUpdate(questionBankTime);
    }

    public String getQuestionBankTime(int id){
        QuestionBankTime qution = RealmMannager.getInstance().findFirst(QuestionBankTime.class,"id",id);
        // An id with no stored record yields an empty string.
        if(null != qution)return qution.realmGet$last_timer();
        return "";
    }
}
