/*
 * Shows the outcome of a finished exam, taken from an ExamResultEntity passed in the intent
 * extras, and routes the user to the next screen. readIntentExtras derives testingId, isCourseExam
 * and isPass from that entity. showScore and the click listeners then branch on those flags to
 * pick the pass or fail layout and the button targets. Share data is requested from
 * ApiConfig.API_EXAM on the first share tap and cached in share. A receiver registered in initView
 * and released in onDestroy closes the screen when an "examAgain" broadcast arrives.
 */
package com.ixnerix.yst.ui.view.lessons.exam

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.mob.MobSDK
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.exam.ExamResultEntity
import com.ixnerix.yst.entity.lesson.exam.ExamResultEntity.Share
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.getResString
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity
import com.ixnerix.yst.utils.DataDisplayUtils
import com.ixnerix.yst.utils.DialogDisplayUtils
import com.ixnerix.yst.weight.dialog.ShareContentView

import kotlinx.android.synthetic.main.activity_score.*

class ScoreActivity : BaseActivity() {

    companion object {

        /**
         * readIntentExtras looks up the Serializable under this name, so the caller must put the
         * entity under the same key.
         */
        var resultExtraKey = "result_entity"
    }

    // Set only when testing.exam_type equals "course_exam"; a missing testing gives false.
    private var isCourseExam = false   //标记是何种考试

    // Assigned only in showResultState, for a failed result.
    private var hasLuckyMoney = false

    // Stays 0 when the entity or its testing is absent; it is sent as testing_id in the share
    // request and passed to the detail screen and share dialog.
    private var testingId = 0

    // Cached from entity.isPass(); the right-hand button branches on it.
    private var isPass = false           //标记是否及格

    private var shareView: ShareContentView? = null

    private var resultEntity: ExamResultEntity? = null

    // Null until the first successful share request; once set, later taps skip the network call.
    private var share: Share? = null

    // Kept so onDestroy can unregister the same instance.
    private var finishReceiver: FinishThisReceiver? = null

    override fun getLayoutId(): Int = R.layout.activity_score

    override fun initView() {
        // Listeners are bound before showScore, which for a passed result may open
        // RedPacketActivity right away.
        bindClickListeners()
        showScore()
        //注册退出广播
        registerFinishReceiver()
    }

    override fun readIntentExtras() {
        // The as? cast yields null for a wrong type, but the !! on intent and extras throws when
        // there are no extras at all.
        resultEntity = intent!!.extras!!.getSerializable(resultExtraKey) as? ExamResultEntity
        if (resultEntity != null) {
            val testing = resultEntity!!.testing
            testingId = testing?.id ?: 0
            isCourseExam = testing?.exam_type == "course_exam"
            isPass = resultEntity!!.isPass()
        }
        // Initialised here so the SDK is ready before any share dialog is built.
        MobSDK.init(this, GlobalConstant.MOB_APP_KEY, GlobalConstant.MOB_APP_SECRET)  //初始化MobSDK
    }

    /**
     * 显示成绩
     */
    @SuppressLint("SetTextI18n")
    private fun showScore() {
        // With no entity, neither score text nor state views are filled.
        resultEntity?.let{
            visible(llt_score_btn)
            tv_score_score.text = "${it.testing?.score}分"
            tv_score_costed_time.text = "耗时:${DataDisplayUtils.formatCostedTime(it.testing!!.costed)}"
            // Same test that produced isPass, so the layout and the right button's behaviour
            // agree.
            if (it.isPass()) {
                showPassState(it)
            }else {
                showResultState(it)
            }
        }
    }

    /**
     * view事件点击监听
     */
    private fun bindClickListeners(){
        //左侧答案解析
        tv_score_left.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt(ExaminationDetailActivity.testingIdKey, testingId)
            // exam_id falls back to -1; courseid and exam_type go in as nullable strings.
            bundle.putInt(ExaminationDetailActivity.examIdKey, resultEntity?.testing?.exam_id ?: -1)
            bundle.putString(ExaminationDetailActivity.courseIdKey, resultEntity?.testing?.courseid?.toString())
            bundle.putString(ExaminationDetailActivity.examTypeKey, resultEntity?.testing?.exam_type)
            openActivity(bundle, ExaminationDetailActivity::class.java)
        }
        //右侧文字
        tv_score_right.setOnClickListener {
            // Passed leads to the history list; failed non-course exam leads to exam info; failed
            // course exam opens nothing. The screen finishes in every case.
            if (isPass) {
                //成绩列表
                openActivity(ExamHistoryActivity::class.java)
            }else if (!isCourseExam){
                //非课程考试时跳转考试详情界面
                startExamInfo()
            }
            finishActivity(this)
        }
        //分享
        iv_vtb_imgbtn2.setOnClickListener {
            loadShareData()
        }
        //文字
        tv_vtb_textbtn.setOnClickListener {
            openActivity(ExamHistoryActivity::class.java)
            finishActivity(this)
        }
        //返回键
        toolbar.setNavigationOnClickListener {
            // Leaving a non-course exam returns the user to its info screen; course exams simply
            // close.
            if (!isCourseExam) {
                startExamInfo()
            }
            finishActivity(this)
        }
    }

    /**
     * 开启考试详情
     */
    private fun startExamInfo() {
        val bundle = Bundle()
        // The exam id is stored under stateKey, with -1 when it is unknown.
        bundle.putInt(CompanyExamInfoActivity.stateKey, resultEntity?.testing?.exam_id ?: -1)
        // Opens the exam info screen as a company exam.
        bundle.putBoolean(CompanyExamInfoActivity.companyExamKey, true)
        openActivity(bundle, CompanyExamInfoActivity::class.java)
    }

    /**
     * 注册退出广播
     */
    private fun registerFinishReceiver() {
        finishReceiver = FinishThisReceiver()
        val intentFilter = IntentFilter()
        // Only this action passes the filter, and onReceive finishes on any non-null action.
        intentFilter.addAction("examAgain")
        registerReceiver(finishReceiver, intentFilter)
    }

    /**
     * 分享对话框
     */
    private fun showShareDialog(){
        // A fresh ShareContentView is built on every call, filled from the cached share, whose
        // fields may be null.
        shareView = ShareContentView(this, true)
        shareView?.showShareMenuDialog(share?.title,
                                       share?.url,
                                       share?.thumb,
                                       share?.info,
                                       type = false,
                                       typeId = testingId)
    }

    /**
     * 分享相关数据加载
     */
    private fun loadShareData() {
        // While a request is pending, share is still null, so another tap sends a second request.
        if (share == null) {
            // Wait view covers the screen until either callback hides it.
            visible(v_score_wait)
            val requestBody = hashMapOf("testing_id" to testingId,
                                        "modules" to "sharedata:1")
            val call = Lemon.newPost()
            call.url(ApiConfig.API_EXAM)
            call.params(requestBody)
            call.build()
                            .execute(object: OnRequestObjectListener<Share> {
                                override fun onSuccess(entity: Share) {
                                    gone(v_score_wait)
                                    share = entity
                                    showShareDialog()
                                }

                                override fun onFailure(errorCode: Int, message: String) {
                                    gone(v_score_wait)
                                    // share stays null after a failure, so the next tap retries
                                    // the request.
                                    showToast(message)
                                }
                            })
        }else {
            showShareDialog()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁广播
        if (finishReceiver != null) {
            // finishReceiver is null only if initView never ran.
            unregisterReceiver(finishReceiver)
        }
    }

    /**
     * 显示尚未及格View数据
     */
    private fun showResultState(entity: ExamResultEntity) {
        // Example: isluckymoney 1 with luckymoney_status 2 gives true; isluckymoney 2 gives false
        // whatever the status.
        hasLuckyMoney = (entity.isluckymoney != 2) && (entity.luckymoney_status == 2)
        toolbar.setTextBtnText(resources.getString(R.string.score_list))
        if (hasLuckyMoney) {
            //有红包可赚
            gone(iv_score_pass)
            visible(llt_score_short)
            // Tells how many points short of the red packet threshold the score was.
            tv_score_short.text = "离红包只差${entity.testing?.lack_score}分"
            tv_score_right.text = "去赚红包"
            tv_score_right.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_btn_bg_red_color))
        }else {
            //没有红包
            visible(iv_score_pass)
            gone(llt_score_short)
            tv_score_right.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_btn_bg_theme_color))
            // Course exams are labelled for review, other exams for retaking.
            tv_score_right.text = if (isCourseExam) "复习巩固" else "重新考试"
            iv_score_pass.setImageResource(R.mipmap.bg_exam_failed)
        }
    }

    /**
     * 显示及格View数据
     */
    private fun showPassState(entity: ExamResultEntity) {
        // The share icon is set only for passed results.
        toolbar.setSecImgBtnIcon(ContextCompat.getDrawable(this, R.mipmap.btn_share)!!)
        tv_score_right.setText(R.string.score_list)
        // Grade 1 shows the full-marks image, 2 the pass image; any other grade falls back to the
        // failed image even on a pass.
        iv_score_pass.setImageResource(when (entity.testing!!.grade) {
            1 -> R.mipmap.bg_exam_full
            2 -> R.mipmap.bg_exam_pass
            else -> R.mipmap.bg_exam_failed
        })
        // Opens the red packet screen when both checks hold; otherwise it shows a toast if the
        // packet was already claimed.
        if (entity.isHavaMoney() && entity.isShowRedPacket()) {
            //显示红包
            val bundle = Bundle()
            // Company name and addition are added only when price_info exists; the course id is
            // always put.
            entity.price_info?.let{
                bundle.putString(RedPacketActivity.getCompanyKey(), it.company_name)
                bundle.putInt(RedPacketActivity.getAdditionKey(), it.addition)
            }
            bundle.putInt(RedPacketActivity.getCourseIdKey(), entity.testing!!.courseid)
            openActivity(bundle, RedPacketActivity::class.java)
        }else if(entity.isHadRedpacket()) {
            showToast(this, getResString(this, R.string.hint_had_redpacket)) //已经领过红包提示
        }
        //显示学习积分
        if (entity.isShowStudyScore()) {
            // score_info is dereferenced with !!, so isShowStudyScore being true implies it is
            // present.
            DialogDisplayUtils.showStudyScoreDialog(this, entity.score_info!!.score, entity.score_info!!.app)
        }
    }

    /**
     * 关闭本activity的广播
     */
    inner class FinishThisReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Ignores broadcasts with no intent or action before closing the activity.
            if (intent != null && intent.action != null) {
                finishActivity(this@ScoreActivity)
            }
        }
    }
}
