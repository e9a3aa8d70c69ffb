/*
 * Describes one teaching task and derives its display state from the raw fields. Each derived
 * property has a custom getter that is recomputed on every read from status, score,
 * is_score_given, exam and the compulsory and elective groups. Because of this, initial values and
 * assignments never change what these properties return.
 */
package com.ixnerix.yst.entity.company.teaching

import java.io.Serializable
import java.util.ArrayList

class TeachingDetailEntity(
        var id: Int,//任务id
        var name: String,//任务名称
        var exam: ArrayList<TeachingItemDetailEntity>,//测试
        var compulsory: TeachingGroupEntity,//必修
        var elective: TeachingGroupEntity?,//选修
        var appraisal: AppraisalKeyEntity,//测评
        var status: Int,//0=未开始 1=未完成 2=已完成
        var score: Int,//该阶段奖励的学分
        var is_score_given: Int,//1=发放 0=未发放
        var learning_sequence : Int,//是否为自由学习 1=顺序学习  0=自由学习
        var over_time: Int//1=是 0=否 超时已完测
): Serializable {
        var isHadStudyScore = false   //是否已经获得了学分
            get() = is_score_given==1
        /**
         * 当期是否已经被打开了
         */
        var isPeriodOpen = false
            get() = status!=0
        /**
         * 是否需要展示验收执行的按钮
          */
        var isShowPhaseBtn = false
            get() = status==2
        /**
         * 是否有考试题目
         */
        var isHaveExam = true
            get() = exam.size>0

        /**
         * The mode comes from compulsory.sequence, not learning_sequence: 1 gives sequential, and
         * any other value gives free study.
         */
        var getCompulsoryTitle : String = ""
            get() = "必修任务（${if(compulsory.sequence == 1) "顺序学习" else "自由学习"}）"

        var getElectiveTitle : String = ""
            get() = "选修任务（任选${elective?.count}）"

       var getCompulsoryStateTxt : String = ""
            get() = if(status==0) "未开始" else "已完成${compulsory.done}/${compulsory.total}"

        /**
         * If elective is null and status is not 0, done and total both print as null, giving
         * null/null.
         */
        var getElectiveStateTxt : String = ""
            get() = if(status==0) "未开始" else "已完成${elective?.done}/${elective?.total}"

        /**
         * 获取学分的描述
         */
        var getStudyScoreTxt : String = ""
            get() = if(score>0) if(isHadStudyScore)"学分已发放" else "完成获得${score}学分" else ""
}
