/*
 * Holds one serializable coaching record: trainee, coach, phase counters and appraisal. Its
 * helpers turn these fields into Chinese display text. getRolerTxt picks a label by the viewer's
 * role and, for role 1, appends the verdict from getUserAuthResult, while the progress texts share
 * getPhaseUnit for their unit.
 */
package com.ixnerix.yst.entity.company.teaching

import java.io.Serializable
import java.util.ArrayList

/**
 * 教练
 */
data class TeachingEntity(
        //id
        var id:Int,
        //教练名称
        var name:String,
        //员工id
        var user_id:Int,
        //员工名称
        var user_name:String,
        //教练id
        var coacher_id:Int,
        //教练名称
        var coacher_name:String,
        //开始时间
        var start_time:String,
        //员工是否确定开始
        var is_user_confirm:Int,
        //教练是否确定开始
        var is_coacher_confirm:Int,
        //总阶段数
        var total_phase:Int,
        //阶段类型。1=天,2=周,3=月
        var phase_type:Int,
        //当前阶段
        var current_phase:Int,
        //已完成阶段数
        var finished_phase:Int,
        //当前阶段是否完成,0=未完成或未开始,1=已完成
        var is_finished_phase:Int,
        //是否结束。0=未结束，1=已结束
        var is_finished:Int,
        //教学需求
        var demand:String,
        //教学阶段
        var phases:ArrayList<TeachingNumEntity>,
        //测试评分信息
        var finish_exam_id:Int,
        var finish_testing: FinishExamEntity?,
        //用户认证信息
        var appraisal:AppraisalKeyEntity,
        var over_time:Int
): Serializable{

    /**
     * Roles 0, 1 and 2 give the coach label, the trainee label with the appraisal verdict, and the
     * plain trainee label; any other role yields an empty string.
     */
    fun getRolerTxt(roler:Int):String{
        when(roler){
            0->return "教员：$coacher_name"
            1->return "学员：$user_name${getUserAuthResult()}"
            2->return "学员：$user_name"
        }
        return ""
    }

    /**
     * 获取进度
     */
    val getPhaseStateTxt:String
        get(){
            // A finished course shows the total count; otherwise current_phase is shown plus one,
            // so current_phase 2 with phase_type 2 reads as week 3.
            if(is_finished==1){
                return "共$total_phase${getPhaseUnit}，已结束"
            }else{
                return "进行到第${current_phase+1}${getPhaseUnit}"
            }
        }

    /**
     * 获取进度
     */
    val getPhaseProgress:String
        get(){
            // With finished_phase 2 and total_phase 5 this reads 2/5; it only joins the numbers
            // and never divides, so total_phase 0 does not fail.
            return "完成比例：$finished_phase/$total_phase"
        }

    /**
     * 获取进度单位
     */
    val getPhaseUnit:String
        get(){
            var unit=""
            // Type 0 and any unlisted type give an empty unit, so the text shows only the number.
            when(phase_type){
                0->unit=""
                1->unit="天"
                2->unit="周"
                3->unit="月"
            }
            return unit
        }

    /**
     * 是否双方都接受了阶段
     */
    fun isAllAcceptPhase():Boolean{
        // Each flag must equal exactly 1; any other value counts as not confirmed.
        return is_user_confirm==1&&is_coacher_confirm==1
    }

    /**
     * 是否完成完这个阶段
     */
    fun isPhaseFinished():Boolean{
        return is_finished_phase==1
    }

    fun getUserAuthResult():String{
        // A null admin_user appends nothing; is_pass 1 appends the passed mark, and any other
        // value appends the not-passed mark.
        return if(appraisal.admin_user==null) "" else if(appraisal.admin_user!!.is_pass==1) "（通过）" else "（未通过）"
    }
}
