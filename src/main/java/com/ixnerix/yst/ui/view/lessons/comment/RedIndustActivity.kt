/*
 * Shows a red-packet ad screen. It reads a red-packet id from the intent, posts it with the user
 * id to the lucky-money endpoint, and then either opens RedPacketActivity directly or shows the
 * returned image or video material. The activity is its own Runnable on a Handler, and every
 * assignment to the observable seconds property updates the label. At zero that assignment stops
 * the timer and opens RedPacketActivity or toasts the tips; otherwise it schedules the next run().
 * onPause and onResume freeze and restart the image countdown or pause and resume the player. An
 * EBFinishRedIndust event closes the screen.
 */
package com.ixnerix.yst.ui.view.lessons.comment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.google.android.exoplayer2.ExoPlaybackException
import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.eventbus.EBFinishRedIndust
import com.ixnerix.yst.entity.lesson.industrial.DetailsInfo
import com.ixnerix.yst.extension.load
import com.ixnerix.yst.ui.view.lessons.exam.RedPacketActivity
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.utils.statusbar.StatusBarUtil
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_red_indust.*
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import ixnerix.com.exoplayerlib.listener.ExoPlayerType
import ixnerix.com.exoplayerlib.listener.PlayerStateToView
import yst.vodjk.library.utils.glide.GlideLoadImageListener

/**
 * 红包广告页
 */
@SuppressLint("SetTextI18n")
class RedIndustActivity : BaseActivity(), Runnable {

    /**
     * 素材类型：图片
     */
    private val imageType = 1
    /**
     * 素材类型：视频
     */
    private val videoType = 0
    /**
     * 获取得到的详情实体对象
     */
    private lateinit var detailInfo: DetailsInfo

    /**
     * 定义一个属性，当秒数变化时，重新设置显示值，并实现UI的变化
     */
    private var seconds: Long by Delegates.observable(0L) { property, oldValue, newValue ->
        if (!isPaused) {
            // While isPaused is true, assignments are ignored entirely: the label is not updated
            // and no tick is scheduled, so the countdown stops until onResume assigns the value
            // again.
            second_count_down.text = "${newValue}s"
            if (newValue == 0L) {
                //如果秒数到达0，取消倒计时，判断领取到的类型，领取到红包或者领取失败

                handler.removeCallbacks(this)
                // Clearing every pending callback and message means no queued run() can push
                // seconds below zero after the countdown ends.
                handler.removeCallbacksAndMessages(null)
                // Marking a video as ended here stops onCompletion from assigning zero and firing
                // the reward a second time, and stops onPause and onResume from touching the
                // player.
                if (!isImageAd) {
                    isVideoEnded = true
                }
                // The countdown only starts after bindDetails, and detailInfo is assigned just
                // before bindDetails, so it is initialized whenever this line runs.
                if (detailInfo.priceInfo.enabled == 1) {
                    //跳转领取红包页面
                    val bundle = Bundle()
                    bundle.putString(RedPacketActivity.getCompanyKey(), detailInfo.companyName)
                    bundle.putInt(RedPacketActivity.getAdditionKey(), detailInfo.priceInfo.addition)
                    bundle.putInt(RedPacketActivity.getAwardIdKey(), redPacketId)
                    bundle.putInt(RedPacketActivity.getIsFromSpeakKey(), 2)
                    startActivity(Intent(this@RedIndustActivity, RedPacketActivity::class.java).putExtras(bundle))
                } else {
                    toast(this@RedIndustActivity, detailInfo.priceInfo.tips)
                }
            } else {
                // Any nonzero assignment schedules the next run() one second later, so the
                // countdown keeps itself going through this observer.
                handler.postDelayed(this, tickInterval)//如果秒数不为0，每秒减1
            }
        }
    }
    /**
     * 定时器的时间间隔，这里是每秒
     */
    private val tickInterval = 1000L
    /**
     * 暂停播放
     */
    private var isPaused: Boolean = false

    /**
     * 是否是图片广告
     */
    private var isImageAd: Boolean = true
    /**
     * 视频是否播放完毕
     */
    private var isVideoEnded: Boolean = false
    /**
     * 定时器控制次执行的handler对象
     */
    private val handler = Handler()

    /**
     * 红包ID
     */
    private var redPacketId = -1

    /**
     * Playback start begins the countdown. Completion forces seconds to zero, so the reward logic
     * runs even if the timer has not reached zero yet.
     */
    private val playerListener = object : PlayerStateToView {
        override fun onCompletion() {
            ad_explayer.stop()
            if (!isVideoEnded) {
                isVideoEnded = true
                seconds = 0
            }
        }

        override fun onStartPlay() {
            showCountDownView()
        }

        override fun onPlayPaused() {
        }

        override fun onBuffering() {
        }

        override fun onError(errorResource: ExoPlaybackException?) {
            toast(this@RedIndustActivity, "视频有误!")
        }

        override fun onStateChanged(playbackState: Int, playWhenReady: Boolean) {

        }

        override fun onLoading() {
        }
    }

    override fun initView() {

        //请求错误或是无网络时，点击重试
        msv_red_indust.setRetryOnClick(object : MultiStateView.OnRetryClick {
            // Retry puts the view back into its loading state and repeats the same request with
            // the stored id.
            override fun onRetry() {
                msv_red_indust.setViewState(MultiStateView.VIEW_STATE_LOADING)
                requestDetails(redPacketId)
            }
        })
        StatusBarUtil.applyStatusBar(this@RedIndustActivity, false, Color.TRANSPARENT)
        indust_award_back.setOnClickListener {
            finishActivity(this@RedIndustActivity)
        }
        // redPacketId is still -1 here unless readIntentExtras found the key.
        requestDetails(redPacketId)
    }

    override fun readIntentExtras() {
        //解析红包ID
        val bundleIntent = intent
        val bundleExtras = bundleIntent.extras
        if (bundleExtras != null) {
            // If the extras or the key are missing, the id stays -1 and is sent in the request as
            // it is.
            redPacketId = bundleExtras.getInt(redPacketIdKey, -1)
        }
    }

    override fun getLayoutId() = R.layout.activity_red_indust

    /**
     * 显示倒计时，并启动定时器
     */
    fun showCountDownView() {
        // Only the first tick is posted here; every later tick is scheduled by the seconds
        // observer.
        second_count_down.visibility = View.VISIBLE
        handler.postDelayed(this, tickInterval)
    }

    /**
     * 请求红包广告素材
     */
    fun requestDetails(redPacketId: Int) {
        val params = HashMap<String, Any>()
        params["modules"] = "details:1"
        params["id"] = redPacketId
        params["userid"] = UserMannager.getInstance().getUserId()

        Lemon.newPost().apply {
            url(ApiConfig.api_LuckyMoney)
            params(params)
        }.build().execute(object : OnRequestObjectListener<DetailsInfo> {
            override fun onSuccess(data: DetailsInfo) {
                msv_red_indust.setViewState(MultiStateView.VIEW_STATE_CONTENT)
                // A materialType of -1 means there is no material to show. The screen either goes
                // straight to the reward page or shows the already-received image with the tips.
                if (data.materialType == -1) {
                    val priceInfo = data.priceInfo
                    if (priceInfo != null && priceInfo.enabled == 1) {
                        //领取红包
                        EventBus.getDefault().register(this@RedIndustActivity)
                        val bundle = Bundle()
                        bundle.putInt(RedPacketActivity.getAwardIdKey(), data.id)
                        bundle.putString(RedPacketActivity.getCompanyKey(), data.companyName)
                        bundle.putInt(RedPacketActivity.getAdditionKey(), priceInfo.addition)
                        bundle.putInt(RedPacketActivity.getIsFromSpeakKey(), 2)
                        startActivity(Intent(this@RedIndustActivity, RedPacketActivity::class.java).putExtras(bundle))
                    } else {
                        iv_ad.setImageResource(R.mipmap.rp_geted)
                        priceInfo?.let { toast(this@RedIndustActivity, it.tips) }
                    }
                } else {
                    // detailInfo is stored before binding because the observer reads its priceInfo
                    // and companyName when the countdown reaches zero.
                    detailInfo = data
                    bindDetails(data)
                }
            }

            override fun onFailure(code: Int, message: String) {
                // Any failure shows the error state with code 1000 and the server's message; the
                // retry handler in initView requests again.
                msv_red_indust.setErrorState(1000, message)
            }
        })
    }

    override fun onDestroy() {
        // Releasing the player and clearing the handler stops queued run() calls from touching
        // views after the screen is destroyed.
        ad_explayer.release()
        handler.removeCallbacks(this)
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        finishActivity(this@RedIndustActivity)
    }

    /**
     * 接收 EBFinishRedIndust 事件对象，若事件携带的信息为 finish = true 则结束该页面
     */
    @Subscribe
    fun onEBFinishRedIndust(finishInfo: EBFinishRedIndust) {
        if (finishInfo.isFinish) {
            finishActivity(this@RedIndustActivity)
        }
    }

    override fun onPause() {
        super.onPause()
        if (isImageAd) {
            //若为图片广告
            isPaused = true
            // isPaused is set first, so assigning seconds back to itself is ignored by the
            // observer and no new tick is posted.
            handler.removeCallbacks(this)
            if (seconds.toInt() != 0) {
                seconds = seconds
            }
        } else {
            //若为视频广告
            if (!isVideoEnded) {
                ad_explayer.pause()

            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isImageAd) {
            //若为图片广告
            if (isPaused) {
                isPaused = false
                // isPaused is cleared first, so assigning the same value makes the observer post a
                // fresh tick. For example, pausing at 3 resumes showing 3s and reaches 2s one
                // second later. At 0 nothing is posted, so the reward is not triggered again.
                if (seconds.toInt() != 0) {
                    seconds = seconds
                }
            }
        } else {
            //若为视频广告
            if (!isVideoEnded) {
                ad_explayer.resume()
            }
        }
    }

    override fun run() {
        if (isImageAd) {
            //若为图片广告
            if (!isPaused) {
                // An image ad just counts down by one; the observer updates the label and either
                // reschedules or finishes.
                seconds--
            }
        } else {
            //若为视频广告
            if (ad_explayer.duration.toInt() != 0) {
                // Each term is truncated to whole seconds separately. For example, a duration of
                // 15500 ms and a position of 4200 ms give 15 - 4 = 11. While the duration is still
                // 0, no assignment happens, so no further tick is scheduled.
                seconds = ad_explayer.duration / tickInterval - ad_explayer.currentPosition / tickInterval
            }
        }
    }

    fun bindDetails(details: DetailsInfo) {

        tv_commpany_name.text = details.companyName
        tv_commpany_name.text = details.companyName

        val materialType = details.materialType
        // Material type 0 binds the video player and type 1 binds the image; any other value only
        // sets the company name.
        if (materialType == videoType) {
            //视频素材
            isImageAd = false
            val videoData = details.video
            frame_video.visibility = View.VISIBLE
            ad_explayer.apply {
                setPlayerType(ExoPlayerType.AD)
                setVideoUrl(videoData.url)
                setThumbnail(videoData.thumb)
                setShowControl(false)
                setShowFullScreen(false)
                setPlayerStateToView(playerListener)
            }


        } else if (materialType == imageType) {
            //图片素材
            isImageAd = true
            val imageData = details.image
            frame_video.visibility = View.GONE

            StatusBarUtil.applyStatusBar(this@RedIndustActivity, true, Color.TRANSPARENT)
            iv_ad.load(this@RedIndustActivity, imageData.url, R.mipmap.bg_default_slide, R.mipmap.bg_default_slide, object : GlideLoadImageListener {
                override fun onfail() {
                    toast(this@RedIndustActivity, "广告图片加载失败!请重试")
                }

                override fun onComplete() {
                    // The countdown starts only after the image has loaded. Because the observer
                    // fires on every assignment, a time of 0 triggers the reward or the tips toast
                    // at once.
                    seconds = imageData.time.toLong()
                    second_count_down.visibility = View.VISIBLE
                }

            })
        }
    }

    companion object {
        /**
         * 上一页面跳转时，传递的红包标识
         */
        var redPacketIdKey = "redpacketid"
    }
}
