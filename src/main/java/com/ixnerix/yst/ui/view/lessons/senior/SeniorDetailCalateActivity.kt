/*
 * Shows a senior lesson detail screen. It reads a goods key and an optional detail object from the
 * intent, asks the presenter to load the detail, and renders the result into a multi-state
 * container, a lesson viewer, an expandable catalogue and a buy panel. Playback and
 * document-reading progress is sent back through the presenter and mirrored into the catalogue
 * view. Buying is a two-step flow in which the panel opens first and the order is submitted
 * afterwards; the presenter's answer opens the purchase screen. EventBus registration in
 * readIntentExtras is paired with unregistration in onDestroy, and every view lookup goes through
 * findViewCached.
 */
package com.ixnerix.yst.ui.view.lessons.senior

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar

import com.google.android.exoplayer2.ExoPlaybackException
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.eventbus.EBDetailCalate
import com.ixnerix.yst.entity.lesson.senior.FavorableInfo
import com.ixnerix.yst.entity.lesson.senior.GoodInfo
import com.ixnerix.yst.entity.lesson.senior.SeniorDetailInfo
import com.ixnerix.yst.entity.lesson.video.CourseInfo
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.listener.onBuyStateListener
import com.ixnerix.yst.ui.bridge.lesson.senior.DetailSeniorView
import com.ixnerix.yst.ui.presenter.lessons.senior.SeniorDetailCalatePresenter
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity
import com.ixnerix.yst.ui.view.lessons.train.DetailDocumentActivity
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity
import com.ixnerix.yst.utils.ViewUtil
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.utils.statusbar.StatusBarUtil
import com.ixnerix.yst.weight.DetailLessonTpyeView
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.senior.BuySeniorLessonView
import com.ixnerix.yst.weight.senior.DetaiSneiorCalateView

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import ixnerix.com.exoplayerlib.listener.PlayerStateToView

/**
 * Acts as its own presenter view, retry handler, buy-panel callback, catalogue expand callback and
 * click listener, so all these callbacks land on this instance.
 */
class SeniorDetailCalateActivity : BaseViewStateActivity<DetailSeniorView<SeniorDetailInfo>, SeniorDetailCalatePresenter>(), MultiStateView.OnRetryClick, DetailSeniorView<SeniorDetailInfo>, onBuyStateListener, DetaiSneiorCalateView.OnExpandableClick, View.OnClickListener{

    companion object {
        /**
         * Intent extra holding the string key passed unchanged to presenter.loadGoodsInfo on start
         * and on every retry.
         */
        private val detailKey = "senior_key"

        private val detailInfoKey = "detailInfo"

        /**
         * Public accessors let callers build the intent with the same keys that readIntentExtras
         * reads.
         */
        val seniorKey get() = detailKey

        val detailInfoKey2 get() = SeniorDetailCalateActivity.detailInfoKey
    }

    /**
     * Item currently shown in the lesson viewer, set by showDetail and replaced by setLessonInfo2;
     * its id is the document or video id used in progress updates.
     */
    private var courseInfo: CourseInfo? = null

    /**
     * Detail passed in the intent; it feeds the buy panel and payment and is never replaced by the
     * loaded detail.
     */
    private var seniorInfo: SeniorDetailInfo? = null

    /**
     * Detail loaded by the presenter; only its course_id is used when progress is saved.
     */
    private var currentInfo: SeniorDetailInfo? = null

    /**
     * Last page reported back by the document screen; zero means nothing is sent.
     */
    private var schedule: Int = 0

    private var viewCache: HashMap<Int, View?>? = null

    private var bundleKey: String = ""

    val docRequestCode = 1

    /**
     * Gates the second tap on the buy button while the panel is open; set by onCancel and
     * onOriginalPriceChanged.
     */
    private var canBuy = true

    /**
     * Playback callbacks from the lesson viewer; only back and completion do anything, and
     * completion saves the position marked as finished.
     */
    private val screenListener = object : PlayerStateToView {
        override fun onBackClick() {

            onBackPressed()

        }

        override fun onProgressChanged(position: Int, isFinish: Boolean) {

        }

        override fun onPlayerCompleted() {

            savePlayPosition(findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).mediaPlayerPosition, true)

        }

        override fun onPlayerResumed() {

        }

        override fun onPlayerPaused() {

        }

        override fun onPlayerReady() {

        }

        override fun onPlayerError(e: ExoPlaybackException) {

        }

    }

    /**
     * Updated in onConfigurationChanged and read by isFullScreen to decide what the back key does.
     */
    var orientation = Configuration.ORIENTATION_PORTRAIT

    override fun getLayoutId(): Int {

        StatusBarUtil.applyStatusBar(this, false, Color.TRANSPARENT)

        return R.layout.activity_senior_detail_calate

    }

    override fun readIntentExtras() {

        // Registered before the intent is read and unregistered in onDestroy.
        EventBus.getDefault().register(this)

        val bundle = intent.extras

        if (bundle != null){

            // A missing key yields an empty string, which is still sent to the presenter.
            val str = bundle.getString(detailKey, "")

            bundleKey = str

            val detailedList = bundle.getSerializable(detailInfoKey)

            // The safe cast leaves seniorInfo null when the extra is absent or of another type;
            // then the buy panel gets no data and payment never starts.
            seniorInfo = detailedList as? SeniorDetailInfo

        }

    }


    override fun initView() {

        setSwipeBackEnable(false)

        findViewCached<Button>(R.id.bt_view_calate_buy).setOnClickListener(this)

        findViewCached<BuySeniorLessonView>(R.id.view_buy_calate).setCancleListener(this)

        seniorInfo?.apply {

            // Null goods or favorable lists are replaced with empty ones so the panel always
            // receives lists.
            findViewCached<BuySeniorLessonView>(R.id.view_buy_calate).setBuyData(name, goods_items ?: ArrayList<GoodInfo>(), favorable ?: ArrayList<FavorableInfo>())

        }

        findViewCached<DetaiSneiorCalateView>(R.id.view_detail_senior_calate).setExpandListener(this)

        findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).setScreenListener(screenListener)

        findViewCached<ImageView>(R.id.rela_doc_start).setOnClickListener(this)

        findViewCached<View>(R.id.rela_doc_start_bg).setOnClickListener(this)

        findViewCached<MultiStateView>(R.id.msv_detail_senior_calate).setRetryOnClick(this)

        // The result arrives asynchronously in showDetail or showErrorWithCode.
        presenter.loadGoodsInfo(bundleKey)

    }


    override fun onRetry() {

        findViewCached<MultiStateView>(R.id.msv_detail_senior_calate).setViewState(MultiStateView.VIEW_STATE_LOADING)

        presenter.loadGoodsInfo(bundleKey)

    }

    override fun showDetail(t: SeniorDetailInfo) {

        findViewCached<MultiStateView>(R.id.msv_detail_senior_calate).setViewState(MultiStateView.VIEW_STATE_CONTENT)

        currentInfo = t

        // A bought lesson hides the buy button, and an unbought one shows it again after a reload.
        if (t.isBuyed()) {

            findViewCached<Button>(R.id.bt_view_calate_buy).gone()

        }else {

            findViewCached< Button>(R.id.bt_view_calate_buy).visible()

        }

        // Picture details are shown through the image constructor and all others through the video
        // constructor.
        courseInfo = if (t.isPictureType()) CourseInfo(t.show_image, 3) else CourseInfo(1, t.show_video)

        findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).setLessonInfo(courseInfo)

        findViewCached<DetaiSneiorCalateView>(R.id.view_detail_senior_calate).setCalateData( t)


    }

    override fun showErrorWithCode(msg: String, code: Int) {

        findViewCached<MultiStateView>(R.id.msv_detail_senior_calate).setErrorState(code, msg)

    }

    override fun onClick(v: View?) {

        v?.apply {

            when(id) {

                R.id.bt_view_calate_buy -> {

                    seniorInfo?.let {

                        // Discount details skip the panel and pay straight away for all
                        // goods_items.
                        if (it.isFromDiscount) {

                            startPayment(it.goods_items)

                        }else {

                            findViewCached<BuySeniorLessonView>(R.id.view_buy_calate).apply {

                                // The first tap reveals the panel and recalculates it, and a later
                                // tap while it is visible submits the selected goods only if
                                // canBuy is true.
                                if (visibility != View.VISIBLE) {

                                    ViewUtil.showView(this@SeniorDetailCalateActivity, this)

                                    this.recalculate()

                                } else {

                                    if (canBuy) {

                                        startPayment(findViewCached<BuySeniorLessonView>(R.id.view_buy_calate).getSeclectGoodInfo())

                                    }

                                }
                            }

                        }

                    }

                }

                R.id.rela_doc_start -> {

                    // The document button and its background behave the same: material_type 5
                    // opens the exam and 4 opens the document, while other types do nothing.
                    findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).lessonType.apply {

                        when(material_type) {

                            5 -> startExamActivity(this)

                            4 -> startDocument(this)

                        }

                    }

                }

                R.id.rela_doc_start_bg -> {

                    findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).lessonType.apply {

                        when(material_type) {

                            5 -> startExamActivity(this)

                            4 -> startDocument(this)

                        }

                    }

                }


            }

        }

    }

    fun startExamActivity(item: CourseInfo) {

        val bundle = Bundle()
        bundle.putInt(CompanyExamInfoActivity.stateKey, item.exam.id)
        val intent = Intent(this, CompanyExamInfoActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)

    }

    fun startDocument(item: CourseInfo) {

        // Without a doc nothing is launched; the result comes back in onActivityResult under
        // docRequestCode.
        item.doc?.let {

            val intent = Intent(this, DetailDocumentActivity::class.java)
            intent.putExtra("pdf_name", it.name)
            intent.putExtra("pdf_start_page", it.current)
            intent.putExtra("pdf_download_path", presenter.buildDocInfoUrl( item.id, it.id))

            startActivityForResult(intent, docRequestCode)
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed returns leave the progress unchanged.
        if (resultCode != Activity.RESULT_OK) return

        when(requestCode) {

            docRequestCode -> {

                schedule = data?.getIntExtra("schedule", 0) ?: 0

                val isFinish = data?.getBooleanExtra("isFinish", false) ?: false

                val docInfoId = courseInfo?.id ?: 0

                // For example, a returned schedule of 7 with isFinish false sends (7, course_id,
                // current item id, false) to the presenter and updates the same row in the
                // catalogue, while 0 sends nothing.
                if (schedule != 0) {

                    presenter.updateScheduleFromIds(schedule, currentInfo?.course_id ?: 0, docInfoId, isFinish)

                    findViewCached<DetaiSneiorCalateView>(R.id.view_detail_senior_calate).updateSchedule(docInfoId, schedule, isFinish)

                }

            }

        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        // Returns before touching the orientation when the layout has no lesson viewer.
        findViewCached<DetailLessonTpyeView?>(R.id.view_detail_calate) ?: return

        orientation = newConfig.orientation

        // The viewer gets the catalogue and buy button so it can adjust them for the new
        // orientation.
        findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).setConfigurationChanged(newConfig, findViewCached<DetaiSneiorCalateView>(R.id.view_detail_senior_calate), findViewCached<Button>(R.id.bt_view_calate_buy))

        super.onConfigurationChanged(newConfig)

    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Any EBDetailCalate event reloads the whole detail through onRetry, showing the loading state
     * first.
     */
    @Subscribe
    fun onEBDetailCalate(updateInfo: EBDetailCalate) {

        onRetry()

    }

    /**
     * Any orientation other than portrait counts as full screen playback.
     */
    fun isFullScreen(): Boolean = orientation != Configuration.ORIENTATION_PORTRAIT

    /**
     * A position of 0 is not saved, so a player that never started reports nothing; for example,
     * 42000 updates both the presenter and the catalogue row of the current item.
     */
    private fun savePlayPosition(position: Int, finish: Boolean = false) {

        if (position != 0) {

            presenter.updateScheduleFromIds2(position, currentInfo?.course_id ?: 0, courseInfo?.id ?: 0, finish)

            findViewCached<DetaiSneiorCalateView>(R.id.view_detail_senior_calate).updateSchedule(courseInfo?.id ?: 0, position, finish)

        }

    }

    fun releasePlayer() {

        // Release is skipped when the lesson viewer is not in the layout.
        if (findViewCached<DetailLessonTpyeView?>(R.id.view_detail_calate) != null) {

            findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).release()

        }

    }

    override fun onPause() {
        super.onPause()

        // Player state is saved and playback paused whenever the screen leaves the foreground, and
        // onResume resumes it.
        findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).apply {

            mediaPlayerPosition

            saveState()

            setMideapalyerPause()

        }

    }

    override fun onResume() {
        super.onResume()

        findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).setMideapalyerResume()

    }

    override fun createPresenter() = SeniorDetailCalatePresenter()

    /**
     * When a video item (material_type 1) is being left, its position is read and saved before the
     * player is released, since the position comes from the player. Only then is the new item
     * shown.
     */
    override fun setLessonInfo2(item: CourseInfo) {

        if (courseInfo?.material_type == 1) {

            val position = findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).mediaPlayerPosition

            savePlayPosition(position)

            releasePlayer()

        }

        courseInfo = item

        findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).setLessonInfo(courseInfo)

    }

    /**
     * Hides the panel and resets the button text, and it sets canBuy false, so the next tap
     * reopens the panel instead of paying.
     */
    override fun onCancel() {

        canBuy = false

        findViewCached<Button>(R.id.bt_view_calate_buy).text = getString(R.string.txt_buy)

        ViewUtil.hideView(this, findViewCached<BuySeniorLessonView>(R.id.view_buy_calate))

    }

    override fun showBuyGoods(shoppingInfo: BuyGoodsEntity) {

        // The panel is closed and the spinner started by startPayment is hidden before the order
        // entity is handed to the purchase screen.
        onCancel()

        findViewCached<ProgressBar>(R.id.pgbar_login).gone()

        val bundle = Bundle()

        bundle.putSerializable(BuyLessonActivity.getGoodsKey(), shoppingInfo)

        val intent = Intent(this, BuyLessonActivity::class.java)

        intent.putExtras(bundle)

        startActivity(intent)


    }


    override fun onOriginalPriceChanged(price: String) {

        // This is an exact string comparison. "0.00" shows the buy text and blocks payment, while
        // any other text such as "19.90" shows the pay-now text and allows it.
        findViewCached<Button>(R.id.bt_view_calate_buy).text = if ("0.00" == price) {

            canBuy = false

            getString(R.string.txt_buy)

        }else {

            canBuy = true

            getString(R.string.txt_pay_rightnow)

        }

    }

    override fun showToastMessage(msg: String) {

        findViewCached<ProgressBar>(R.id.pgbar_login).gone()

        // The presenter's message is ignored and a fixed buy-error string is shown.
        toast(getString(R.string.txt_buy_error))

    }



    /**
     * The back key first closes an open buy panel, then leaves full screen, and only after that
     * finishes the screen, saving the position and releasing the player.
     */
    override fun onBackPressed() {

        if (findViewCached<BuySeniorLessonView>(R.id.view_buy_calate).visibility == View.VISIBLE) {

            onCancel()

            return

        }

        if (isFullScreen()) {

            findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).exitFullScreen()

            return

        }

        super.onBackPressed()

        savePlayPosition( findViewCached<DetailLessonTpyeView>(R.id.view_detail_calate).mediaPlayerPosition)

        releasePlayer()

        finishActivity(this)

    }

    fun startPayment(list: List<GoodInfo>) {

        // An empty goods list does nothing. Otherwise the spinner stays until showBuyGoods or
        // showToastMessage hides it.
        if (list.isNotEmpty()) {

            seniorInfo?.let {

               findViewCached<ProgressBar>(R.id.pgbar_login).visible()

                presenter.submitOrder(list, it.id.toString(), it.isFromDiscount)

            }

        }

    }

    /**
     * Looks up a view by id and caches it, including misses.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewCached(id: Int): T {

        // The cache map is created on first lookup.
        if (viewCache == null) {

            viewCache = HashMap()

        }

        var view = viewCache!![id]

        // A null entry, whether never looked up or a stored miss, triggers a fresh findViewById,
        // so only found views are reused.
        if (view == null) {

            view = findViewById(id)

            viewCache!![id] = view

        }

        // The cast is unchecked, so a wrong type parameter fails only where the result is used.
        return view as T

    }

}
