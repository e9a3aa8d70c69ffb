/*
 * Runs a screen that opens one red packet. It reads the packet type, the matching id and display
 * options from intent extras, then starts a spin animation on the get button. After one second it
 * asks RedPacketPresenter to open the packet with that id and the useCard flag. The presenter
 * answers through showOpenMoney or showRedPacketError; each one posts an EBOpenRPState and closes
 * the screen. One Handler holds both delayed tasks, and back, cancel and onDestroy clear it. The
 * opening flag stops a second request from going out.
 */
package com.ixnerix.yst.ui.view.lessons.exam

import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.eventbus.EBFinishRedIndust
import com.ixnerix.yst.entity.eventbus.EBOpenRPState
import com.ixnerix.yst.entity.lesson.exam.OpenMoneyEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.invisible
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.lesson.exam.RedPacketView
import com.ixnerix.yst.ui.presenter.lessons.exam.RedPacketPresenter
import com.ixnerix.yst.ui.view.lessons.award.RedPacketsActivity
import kotlinx.android.synthetic.main.activity_red_packet.*
import org.greenrobot.eventbus.EventBus

/**
 * Description:红包页面
 */

class RedPacketActivity : BaseViewStateActivity<RedPacketView, RedPacketPresenter>(), RedPacketView, View.OnClickListener {
    /**
     * Selects the id field: 0 is courseId, 1 is speakingId, 2 is awardId; any other value sends id
     * 0. A value of 1 also changes the wish text and sends a broadcast on success.
     */
    private var packetType = 0
    /**
     * Flipped by taps on the addition row and sent with the open request. It also decides whether
     * the description and formula lines are shown.
     */
    private var useCard = false
    private var speakingId = 0
    private var awardId = 0
    private var tips = ""
    private var additionValue = 0
    private var company = ""
    private var courseId = 0
    /**
     * Shared by the one-second open request and the five-second auto close, so
     * removeCallbacksAndMessages(null) drops both at once.
     */
    private val handler = Handler()
    /**
     * Once set, requestOpen returns at its first line, so repeated taps on the button cannot send
     * another open request.
     */
    private var opening = false
    /**
     * True only when the addition extra equals 1; any other value, including a missing extra,
     * disables the row.
     */
    private var additionEnabled: Boolean = false
    private lateinit var alphaAnimation: Animation

    override fun getLayoutId(): Int = R.layout.activity_red_packet

    override fun createPresenter(): RedPacketPresenter = RedPacketPresenter()

    /**
     * Uses company, packetType, additionEnabled and tips, so readIntentExtras must already have filled
     * them. The presenter clears the red packet for this type before the open request goes out.
     */
    override fun initView() {
        setViewClick(this, this, redpcket_get_iv, iv_redpacket_cancle, llt_get_addition)
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_start_anim)
        // The listener cancels the star animation as soon as it ends.
        alphaAnimation.setAnimationListener(animationListener)

        tv_get_factoryname.text = company
        if (packetType == 1) {
            tv_get_wish.setText(R.string.speak_redpacket)
        }
        // A disabled row is dimmed to 0.4 alpha and made unclickable, so useCard keeps the false
        // set in readIntentExtras.
        if (additionEnabled) {
            llt_get_addition.isClickable = true
        } else {
            llt_get_addition.isClickable = false
            iv_get_usecard.setImageResource(R.drawable.icon_chx_cannot)
            llt_get_addition.alpha = 0.4f
            tv_redpcket_descri.invisible()
            tv_money_formula.invisible()
        }
        presenter.clearRedPacket(packetType)
        requestOpen()
    }

    /**
     * Throws if the intent has no extras. Only the id that matches packetType is read; the other
     * two stay 0. For example, isFromSpeak=1 with speakingId=42 sets speakingId to 42 and leaves
     * courseId at 0.
     */
    override fun readIntentExtras() {
        val bundle = intent.extras!!
        packetType = bundle.getInt(isFromSpeakKey, 0)
        when (packetType) {
            0 -> courseId = bundle.getInt(courseIdKey, 0)
            1 -> speakingId = bundle.getInt(speakingIdKey, 0)
            2 -> awardId = bundle.getInt(awardIdKey, 0)
        }
        // Falls back to a single space when no company extra is passed.
        company = bundle.getString(companyKey, " ")
        additionValue = bundle.getInt(additionKey, 0)
        tips = bundle.getString(tipsKey, "")
        bundle.getInt(moneyKey, 0)
        additionEnabled = if (additionValue == 1) true else false
        useCard = false
    }

    fun requestOpen() {
        if (opening) return
        // Only an empty tips (also the default when a caller passes none) starts the open request.
        // Any other text is shown as the wish line instead.
        if (tips == "") {
            opening = true
            redpcket_get_iv.startAnim()
            // The id is chosen when the task runs, one second after the spin starts. For example,
            // packetType 2 with awardId 7 calls openRedPacket(7, useCard).
            handler.postDelayed({
                var id = when (packetType) {
                    0 -> courseId
                    1 -> speakingId
                    2 -> awardId
                    else -> 0
                }
                presenter.openRedPacket(id, useCard)
            }, 1000)
            // Uses useCard as it stands when the request starts; later taps on the row do not
            // change these lines.
            if (useCard) {
                tv_redpcket_descri.visible()
                tv_money_formula.visible()
            } else {
                tv_redpcket_descri.invisible()
                tv_money_formula.invisible()
            }
        } else {
            tv_get_wish.text = tips
        }
    }

    /**
     * message and errorCode are ignored, so every failure shows the same toast, stops the spin and
     * posts EBOpenRPState(false).
     */
    override fun showRedPacketError(message: String, errorCode: Int) {
        redpcket_get_iv.endAnim()
        showToastResId(R.string.redpacket_over)
        EventBus.getDefault().post(EBOpenRPState(false))
        finishActivity(this)
    }

    /**
     * Clearing the handler first keeps a pending open request or auto close from running after the
     * user leaves.
     */
    override fun onBackPressed() {
        handler.removeCallbacksAndMessages(null)
        finishActivity(this)
        EventBus.getDefault().post(EBFinishRedIndust(true))
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.redpcket_get_iv -> requestOpen()
            R.id.llt_get_addition -> {
                //是否使用翻倍卡
                if (useCard) {
                    useCard = false
                    iv_get_usecard.setImageResource(R.drawable.icon_chx_normal)
                } else {
                    useCard = true
                    iv_get_usecard.setImageResource(R.drawable.icon_chx_selected)
                }
            }
            // Closes the screen the same way as back, without calling the superclass back
            // handling.
            R.id.iv_redpacket_cancle -> {
                handler.removeCallbacksAndMessages(null)
                finishActivity(this)
                EventBus.getDefault().post(EBFinishRedIndust(true))
            }
            else -> {
            }
        }
    }

    /**
     * With a null entity, the amount and the more-packets link are left untouched. The open panel
     * still appears and success is still posted. For example, a count of 3 puts 3 in the link
     * text, and tapping the link closes this screen and opens RedPacketsActivity.
     */
    override fun showOpenMoney(openMoneyEntity: OpenMoneyEntity?) {
        redpcket_get_iv.endAnim()
        if (openMoneyEntity != null) {
            tv_money_nums.text = openMoneyEntity.money.toString()
            if (openMoneyEntity.more_luckymoney_count > 0) {
                //显示查看更多红包
                tv_redpcket_more.visible()
                tv_redpcket_more.text = "还剩${openMoneyEntity.more_luckymoney_count}个红包，点击领取 >"
                tv_redpcket_more.setOnClickListener {
                    finishActivity(this)
                    startActivity(Intent(this, RedPacketsActivity::class.java))
                }
            } else {
                tv_redpcket_more.gone()
            }
        }
        rlt_redpcket_get.gone()
        rlt_redpcket_open.visible()
        redpcket_open_sunshine.startAnim()
        iv_redpcket_open_star.startAnimation(alphaAnimation)
        // Only speaking packets (type 1) send the getMoneySucess broadcast.
        if (packetType == 1) {//领取红包成功后发送广播
            val intent = Intent()
            intent.action = "getMoneySucess"
            sendBroadcast(intent)
        }
        EventBus.getDefault().post(EBOpenRPState(true))
        // Closes the screen five seconds after a successful open; onDestroy removes this task if
        // the screen closes first.
        handler.postDelayed({ finishActivity(this) }, 5000)
    }

    private val animationListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            animation.cancel()
        }

        override fun onAnimationStart(animation: Animation) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Key getters let callers fill the intent extras that readIntentExtras reads.
     */
    companion object {
        private val companyKey = "company"
        private val isFromSpeakKey = "isFromSpeak"
        private val additionKey = "addition"
        private val speakingIdKey = "speakingId"
        private val courseIdKey = "courseId"
        private val awardIdKey = "awardId"
        private val tipsKey = "tips"
        private val moneyKey = "money"

        /**
         * Each getter returns the key that readIntentExtras reads, so callers build the intent
         * with the same strings.
         */
        fun getCompanyKey(): String {
            return companyKey
        }

        fun getIsFromSpeakKey(): String {
            return isFromSpeakKey
        }

        fun getAdditionKey(): String {
            return additionKey
        }

        fun getSpeakingIdKey(): String {
            return speakingIdKey
        }

        fun getCourseIdKey(): String {
            return courseIdKey
        }

        fun getAwardIdKey(): String {
            return awardIdKey
        }

        fun getTipsKey(): String {
            return tipsKey
        }

        fun getMoneyKey(): String {
            return moneyKey
        }

    }
}
