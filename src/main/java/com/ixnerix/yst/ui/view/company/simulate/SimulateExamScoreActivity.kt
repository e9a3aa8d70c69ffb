/*
 * Shows the score, time taken and grade image of a submitted simulated exam, taken from the
 * ExamParseEntity passed under resultKey. Tapping the detail text opens SimulateExamResultActivity
 * with the same entity. Leaving through the toolbar navigation or the back key posts
 * EBPracticeRefreshState on EventBus, which StartExamActivity handles by reloading its exam info.
 * A new intent delivered to an existing instance replaces the entity and redraws the result.
 */
package com.ixnerix.yst.ui.view.company.simulate

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.company.simulate.ExamParseEntity
import com.ixnerix.yst.entity.company.simulate.ExamSubmitResultEntity
import com.ixnerix.yst.entity.eventbus.EBPracticeRefreshState
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.utils.DataDisplayUtils

import org.greenrobot.eventbus.EventBus

/**
 * 模拟考试成绩
 */
class SimulateExamScoreActivity : BaseActivity() {

    private lateinit var examParse: ExamParseEntity

    companion object {

        val resultKey = "resultData"

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_score_detail)!!.visible()
        // The event is posted before finishing, in the same way as onBackPressed, so either exit
        // path triggers the refresh.
        toolbar.setNavigationOnClickListener { EventBus.getDefault().post(EBPracticeRefreshState());finishActivity(this) }
        findViewById<TextView>(R.id.tv_score_detail)!!.setOnClickListener {
            // The listener reads the examParse field at click time, so after onNewIntent it opens
            // the details of the newest result.
            openActivity(
                    Bundle().apply {
                        putSerializable(SimulateExamResultActivity.detailKey, examParse)
                    },
                    SimulateExamResultActivity::class.java
            )
        }
        showResult(examParse.result)
    }

    override fun readIntentExtras() {
        examParse = intent.extras!!.getSerializable(resultKey) as ExamParseEntity
    }

    fun showResult(result: ExamSubmitResultEntity) {
        findViewById<TextView>(R.id.tv_score_score)!!.text = "${result.score}分"
        findViewById<TextView>(R.id.tv_score_costed_time)!!.text = "耗时:${DataDisplayUtils.formatCostedTime(result.costed)}"
        // Grade 1 shows the full-score image, 2 the pass image, and any other value, including 0,
        // the failed image.
        findViewById<ImageView>(R.id.iv_score_pass)!!.setImageResource(when (result.grade) {
            1 -> R.mipmap.bg_exam_full
            2 -> R.mipmap.bg_exam_pass
            else -> R.mipmap.bg_exam_failed
        })
    }

    override fun onBackPressed() {
        EventBus.getDefault().post(EBPracticeRefreshState())
        super.onBackPressed()
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // Replaces the entity read in readIntentExtras; like that read, it throws if the new
        // intent carries no extras.
        examParse = newIntent.extras!!.getSerializable(resultKey) as ExamParseEntity
        showResult(examParse.result)
    }

    override fun getLayoutId(): Int = R.layout.activity_score

}
