/*
 * Shows the answer breakdown of a finished simulated exam from the ExamParseEntity passed under
 * detailKey. It counts correct and wrong answers and lays every question out as a numbered grid
 * coloured by correctness. Tapping a cell opens SimulateExercisesActivity with the exercise info
 * and parse entity, the entity's index set to that cell. The retake button opens StartExamActivity
 * for the same practice id and closes this page. Sections of the shared detail layout that do not
 * apply here are hidden in initView.
 */
package com.ixnerix.yst.ui.view.company.simulate

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.company.simulate.ExamParseEntity
import com.ixnerix.yst.entity.company.simulate.ExamStateEntity
import com.ixnerix.yst.entity.company.simulate.ExceriseInfoEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.CustomGridView
import com.ixnerix.yst.weight.MultiStateView

import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

/**
 * Describe：模拟考试解析页面
 */
class SimulateExamResultActivity : BaseActivity(), View.OnClickListener {
    /**
     * examStates, examParse and exerciseInfo are all filled from the ExamParseEntity in readIntentExtras
     * and read in initView, so readIntentExtras has to run first or these lateinit reads throw.
     */
    private lateinit var examStates: ArrayList<ExamStateEntity>
    private lateinit var examParse: ExamParseEntity
    private lateinit var exerciseInfo: ExceriseInfoEntity
    /**
     * Starts at zero and is only incremented in initView; the wrong count shown there is derived
     * as examStates.size minus this value.
     */
    private var rightCount = 0
    private lateinit var adapter : AdapterBase<ExamStateEntity>
    /**
     * Falls back to an empty string when the logged-in member or its company info is absent; it is
     * shown as the source label.
     */
    private var companyName= ""

    companion object {
        /**
         * Bundle key under which SimulateExamScoreActivity passes the ExamParseEntity to this
         * page.
         */
        val detailKey ="examDetail"
    }
    override fun initView() {
        // The shared detail layout is adapted here: its review button becomes a retake button, and
        // the score type, info, submit time and origin sections are hidden.
        findViewById<TextView>(R.id.btn_detail_review)!!.text="重新考试"
        findViewById<TextView>(R.id.tv_detail_name)!!.text = "练习名称"
        setViewClick(this,findViewById<TextView>(R.id.btn_detail_review)!!)
        // The data arrives complete in the intent, so the multi-state view goes straight to its
        // content state without a loading phase.
        findViewById<MultiStateView>(R.id.msv_detail_state)!!.setStateContent()
        findViewById<LinearLayout>(R.id.llt_detail_score_type)!!.gone()
        findViewById<LinearLayout>(R.id.rlt_detail_info)!!.gone()
        findViewById<LinearLayout>(R.id.llt_detail_submittime)!!.gone()
        findViewById<LinearLayout>(R.id.llt_detail_from)!!.gone()
        findViewById<TextView>(R.id.tv_detail_lesson)!!.text = exerciseInfo.name

        val list=ArrayList<ExamStateEntity>()
        // Example: 10 states with 7 marked isCorrect give rightCount 7 and a wrong count of 10 - 7
        // = 3; the forEach adds one per filtered element, i.e. list.size.
        examStates.filterTo(list) { it.isCorrect }
        list.forEach { rightCount+=1}

        findViewById<TextView>(R.id.tv_detail_resource)!!.text = companyName
        findViewById<TextView>(R.id.tv_detail_ansright)!!.text = rightCount.toString()
        findViewById<TextView>(R.id.tv_detail_answrong)!!.text = (examStates.size-rightCount).toString()
        setupAnswerGrid()


    }

    override fun readIntentExtras() {
        examParse = intent.extras!!.getSerializable(detailKey) as ExamParseEntity
        examStates = examParse.examIds
        exerciseInfo = examParse.info
        companyName = UserMannager.getInstance()?.loadMember()?.companyinfo?.company_name?:""
    }
    /**
     * Builds the answer grid over examStates in their original order, so grid position equals
     * index in examStates.
     */
    fun setupAnswerGrid(){

        adapter = object : AdapterBase<ExamStateEntity>(this@SimulateExamResultActivity, examStates, R.layout.adapter_select_num){
            override fun convertView(helper: ViewHolder, entity: ExamStateEntity?) {
                entity?.apply {
                    // helper.position is zero-based, so the first question is labelled "1".
                    helper.setText(R.id.tv_asn_subject_num,(helper.position + 1).toString())
                    helper.setTextColor(R.id.tv_asn_subject_num,Color.WHITE)
                    // Only isCorrect decides the cell background; every cell gets white text.
                    helper.setBackgroundRes(R.id.tv_asn_subject_num,if(isCorrect) R.mipmap.bg_subject_state_right else R.mipmap.bg_subject_state_wrong)
                }
            }

        }

        findViewById<CustomGridView>(R.id.gv_detail_num_list)!!.adapter = adapter
        findViewById<CustomGridView>(R.id.gv_detail_num_list)!!.onItemClickListener = object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // This mutates the same exerciseInfo and examParse objects this page holds before
                // serialising them, so later taps reuse the modified objects; index carries the
                // tapped zero-based grid position.
                exerciseInfo.type = 5
                examParse.index = position
                openActivity(Bundle().apply {
                    putSerializable(SimulateExercisesActivity.exerciseInfoKey, exerciseInfo)
                    putSerializable(SimulateExercisesActivity.parseDataKey, examParse)
                }, SimulateExercisesActivity::class.java)
            }
        }

    }

    /**
     * Passes exerciseInfo.id as "practice_id", the key StartExamActivity reads in readIntentExtras
     * and onNewIntent, then finishes this page so it is not left behind the new exam.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_detail_review ->{
                openActivity(
                        Bundle().apply {
                            putInt("practice_id",exerciseInfo.id)
                        },
                        StartExamActivity::class.java
                )
                finishActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exam_detail
    }


}
