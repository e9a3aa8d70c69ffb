/*
 * Runs the app's launch screen and decides where the user goes next. On first launch a privacy
 * dialog must be accepted before the SDKs are set up; later launches set them up right away. After
 * setup, logged-out users go to the login screen. Logged-in users may first see a cached launch
 * ad, either an SDK splash ad or a downloaded image with a countdown, before MainActivity opens.
 * One handler carries both the countdown ticks and the ad timeout, so cancelCountdown stops both,
 * and chatInfo from the starting intent is passed on to MainActivity.
 */
package com.ixnerix.yst.ui.view

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.mobads.AdSettings
import com.baidu.mobads.SplashAd
import com.baidu.mobads.SplashAdListener
import com.facebook.drawee.backends.pipeline.Fresco
import com.mob.MobSDK
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.base.SwipeActivity
import com.ixnerix.yst.constant.ThirdConfig
import com.ixnerix.yst.entity.message.ChatInfoEntity
import com.ixnerix.yst.entity.start.Launch
import com.ixnerix.yst.entity.start.StartEntity
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.StartView
import com.ixnerix.yst.ui.presenter.StartPresenter
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity
import com.ixnerix.yst.ui.view.news.DetailLinkActivity
import com.ixnerix.yst.ui.view.setting.login.LoginActivityKt
import com.ixnerix.yst.utils.FileUtlis
import com.ixnerix.yst.utils.PermissionUtils
import com.ixnerix.yst.utils.PrefUtils
import com.ixnerix.yst.utils.TextViewLinkSpanUtil
import com.ixnerix.yst.utils.UserMannager
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.android.synthetic.main.activity_start.*
import yst.ixnerix.library.utils.DataStoreUtil
import yst.ixnerix.library.utils.MD5
import yst.ixnerix.library.utils.UniqueIdUtil
import yst.vodjk.library.utils.fresco.ImageLoaderConfig

@SuppressLint("ResourceType")
class StartActivity : BaseViewStateActivity<StartView, StartPresenter>(), StartView, PermissionUtils.onPermissionResultListener {

    /**
     * Set on the first onResume and reset on onPause. A dismissal that arrives while paused only
     * sets it, so the next onResume does the navigation. A dismissal in the foreground navigates
     * at once.
     */
    private var resumedFromAd = false
    /**
     * True only when the cached ad chose the SDK splash ad; the pause, resume and dismissal
     * handling below only runs in that case.
     */
    private var baiduAd = false
    /**
     * Seconds left on the image ad; showAdImage replaces the default 3 with the ad's own time
     * before the first tick.
     */
    private var countDown = 3

    private val permissionUtils by lazy { PermissionUtils(this) }
    private val mUserMannager by lazy { UserMannager.getInstance() }

    /**
     * Once the image ad is tapped, the countdown ends by finishing this screen instead of opening
     * MainActivity.
     */
    private var adClicked = false
    /**
     * Null unless the launching intent carried a chat; it is passed on to MainActivity.
     */
    private var chatInfo: ChatInfoEntity? = null

    // Counts the image ad down once a second, then leaves the splash screen
    private val mHandler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            // Each tick lowers and shows the count, then schedules the next. With countDown 3 the
            // ticks at 1s, 2s and 3s show 2, 1 and 0, and the 0 tick leaves the screen.
            if (msg.what == 1) {
                countDown--
                tv_start_count.text = countDown.toString()
                if (countDown > 0) {
                    val nextMsg = obtainMessage(1)
                    sendMessageDelayed(nextMsg, 1000)
                } else {
                    if (!adClicked)
                        goToMain()
                    else
                        finishActivity(this@StartActivity)
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Clears pending ticks and the ad timeout first, so neither can start MainActivity a second
     * time.
     */
    private fun goToMain() {
        cancelCountdown()
        val bundle = Bundle()
        bundle.putBoolean(MainActivity.getFromLoginKey(), false)
        chatInfo?.let { bundle.putSerializable(ConversationChatActivity.chatInfoKey, it) }
        val intent = Intent(this@StartActivity, MainActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
        finishActivity(this@StartActivity)
    }

    // Leaves the splash screen if the Baidu ad does not show up in time
    private fun startAdTimeout() {
        // Posted on mHandler, so any SDK ad callback that calls cancelCountdown also removes it.
        mHandler.postDelayed({
            onShowDefault()
        }, 5000)
    }

    private fun cancelCountdown() {
        // A null token removes every message and runnable on this handler, covering both the
        // countdown and the timeout.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * PermissionUtils calls this and onPermissionDenied after onRequestPermissionsResult forwards
     * the result to it.
     */
    override fun onPermissionGranted() {
        UniqueIdUtil.getInstance().setPermit(true)
    }

    override fun onPermissionDenied() {
        UniqueIdUtil.getInstance().setPermit(false)
    }

    override fun createPresenter(): StartPresenter = StartPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_start

    override fun initView() {
        setSwipeBackEnable(false)
        // The flag defaults to true, so a fresh install shows the dialog and delays all SDK setup
        // until the user agrees.
        if (PrefUtils.getBoolean("USER_FIRST", true, this@StartActivity)) {
            showPrivacyDialog()
        } else {
            initSDk()
            checkLaunch()
        }
    }

    override fun readIntentExtras() {
        // as? gives null when the extra is missing or of another type.
        chatInfo = intent?.getSerializableExtra(ConversationChatActivity.chatInfoKey) as? ChatInfoEntity
        adjustSplashSize()
    }

    /**
     * Dismissal path of the SDK ad. It navigates only if a resume already set the flag; otherwise
     * it sets the flag and leaves navigation to onResume.
     */
    override fun onHideDefault() {
        super.onHideDefault()
        if (baiduAd) {
            if (resumedFromAd) {
                onShowDefault()
            } else {
                resumedFromAd = true
            }
        }
    }

    private fun showPrivacyDialog() {
        with(AlertDialog.Builder(this@StartActivity).create()) {
            val view = View.inflate(this@StartActivity, R.layout.dialog_privacy_agreement, null)
            val privacyAgreement = view.findViewById<TextView>(R.id.privacy_agreement)!!
            val privacyCancel = view.findViewById<TextView>(R.id.privacy_cancel)!!
            val privacyAgree = view.findViewById<TextView>(R.id.privacy_agree)!!
            TextViewLinkSpanUtil.setLinkSpan(this@StartActivity, privacyAgreement, getString(R.string.privacy_text2), getString(R.string.privacy_agreement), getString(R.string.privacy_text3), "#52bff1", "#666666")
            setView(view, 0, 0, 0, 0)
            // Saves the flag so the dialog is not shown again, then runs the same setup as a
            // returning user.
            privacyAgree.setOnClickListener {
                PrefUtils.putBoolean("USER_FIRST", false, this@StartActivity)
                initSDk()
                checkLaunch()
                dismiss()
            }
            privacyCancel.setOnClickListener { dismiss() }
            // Back presses and outside touches do nothing, so only the two buttons close the
            // dialog.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun adjustSplashSize() {
        val imageWith = SwipeActivity.getScreenWidth(this@StartActivity)
        // Height is about 4:3 of the screen width, e.g. 1080 wide gives 1080 * 1.33 = 1436.4,
        // truncated to 1436.
        val imageHeight = (imageWith * 1.33).toInt()
        resizeCompanyImage(imageWith, imageHeight)
        resizeAdContainer(imageWith, imageHeight)
    }

    private fun resizeCompanyImage(w: Int, h: Int) {
        // The params are assigned back so the view lays out again; maxWidth and maxHeight also cap
        // the image at the same size.
        val companyParams = iv_start_company.layoutParams as RelativeLayout.LayoutParams
        with(companyParams) {
            width = w
            height = h
            iv_start_company.layoutParams = this
        }
        iv_start_company.maxWidth = w
        iv_start_company.maxHeight = h

    }

    private fun resizeAdContainer(w: Int, h: Int) {
        // Gives the ad container the same size as the company image, so both ad kinds fill the
        // same area.
        val adParams = container_bd_ad.layoutParams as RelativeLayout.LayoutParams
        with(adParams) {
            width = w
            height = h
            container_bd_ad.layoutParams = this
        }

    }

    private fun checkLaunch() {
        showLaunchAdOrLogin()
    }


    private fun initStorage(applicationContext: Context) {}

    private fun initSDk() {
        initDefaults()
        initStorage(applicationContext)
        initLogger()



        // Fresco and Realm are set up here, after consent, not at process start.
        Fresco.initialize(this, ImageLoaderConfig.getImagePipelineConfig(this))
        initRealm()

        ZXingLibrary.initDisplayOpinion(this)
        MobSDK.submitPolicyGrantResult(true)

    }





    private fun initRealm() {
        Realm.init(this)
        // The migration block does nothing, so a Realm file from an older schema version is opened
        // with no data changes.
        val configuration = RealmConfiguration.Builder()
                .schemaVersion(14)
                .migration { _, _, _ -> }
                .build()
        Realm.setDefaultConfiguration(configuration)
        Realm.getDefaultInstance()
    }

    private fun initLogger() {}

    private fun showLaunchAdOrLogin() {
        // Logged out leads to login. Logged in with no cached ad, or a closed ad, leads to main.
        // Otherwise baidu_ad picks the SDK ad, a non-empty image picks the image ad, and anything
        // else leads to main.
        if (mUserMannager.isLoggedIn()) {
            // Reads a locally stored object by key; anything that is not a StartEntity becomes
            // null and falls through to main.
            val launchJson = DataStoreUtil.getInstance(this).getloadDataFromLocate("xml_yst_start")
            val startEntity = launchJson as? StartEntity
            val ad = startEntity?.launch?.ad
            if (ad != null) {
                if (ad.isAdOpen()) {
                    baiduAd = ad.baidu_ad
                    if (baiduAd) {
                        showBaiduAd(container_bd_ad)
                    } else if (!TextUtils.isEmpty(ad.image)) {
                        showImageAd(ad)
                    } else {
                        goToMain()
                    }

                } else {
                    goToMain()
                }
            } else {
                goToMain()
            }
        } else {
            val bundle = Bundle()
            bundle.putString("formActivity", "formLaunzchActivity")
            val intent = Intent(this, LoginActivityKt::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            finishActivity(this)
        }
    }

    private fun showImageAd(launchResponseEntity: Launch.Ad) {
        // The cached file is named by the MD5 of the image URL; if it has not been downloaded yet,
        // the ad is skipped and main opens.
        val imageName = MD5.md5(launchResponseEntity.image)
        val instance = FileUtlis.getInstance()
        instance.initBaseDir(this)
        val companyBitmap = instance.loadCachedBitmapWithLog(imageName)
        if (companyBitmap != null) {
            showAdImage(launchResponseEntity, companyBitmap)
            llt_start_count.visible()
            // The countdown box works as a skip button.
            llt_start_count.setOnClickListener { goToMain() }
            // showAdImage has already set countDown, so this shows the ad's own time; the first
            // tick follows one second later.
            tv_start_count.text = countDown.toString()
            val msg = Message()
            msg.what = 1
            mHandler.sendMessageDelayed(msg, 1000)

        } else {
            goToMain()
        }
    }

    private fun showAdImage(launchResponseEntity: Launch.Ad, companyBitmap: Bitmap) {
        iv_start_company.setImageBitmap(companyBitmap)
        // Tapping sets adClicked but leaves the countdown running, so when it reaches zero this
        // screen finishes and the user stays on the detail page.
        if (launchResponseEntity.url.isNotEmpty()) {
            iv_start_company.setOnClickListener {
                adClicked = true
                val intent = Intent(this, DetailLinkActivity::class.java)
                val bundle = Bundle()
                bundle.putString(DetailLinkActivity.getUrlKey(), launchResponseEntity.url)
                bundle.putBoolean(DetailLinkActivity.getFlagKey(), true)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        countDown = launchResponseEntity.time
    }

    private fun showBaiduAd(adContainer: RelativeLayout) {
        // The timeout is started before the SDK is created. onAdPresent and onAdClick cancel it,
        // onAdFailed goes to main at once, and onAdDismissed goes through the resume-aware
        // onHideDefault.
        startAdTimeout()
        adContainer.visible()
        AdSettings.a(true)
        SplashAd(this, adContainer, object : SplashAdListener {
            override fun onAdDismissed() {
                Log.e("RSplashActivity", "onAdDismissed")
                cancelCountdown()
                onHideDefault()
            }

            override fun onAdClick() {
                cancelCountdown()
                Log.e("RSplashActivity", "onAdClick")
            }

            override fun onAdPresent() {
                cancelCountdown()
                Log.e("RSplashActivity", "onAdPresent")
            }

            override fun onAdFailed(error: String) {
                Log.e("RSplashActivity", "onAdFailed")
                cancelCountdown()
                onShowDefault()
            }

        }, ThirdConfig.configCode, true)

    }

    /**
     * Every exit from the SDK ad path, including the timeout and failure, ends here and opens
     * MainActivity.
     */
    override fun onShowDefault() {
        super.onShowDefault()
        goToMain()
    }

    private fun initDefaults() {}

    override fun onPause() {
        super.onPause()
        // Marks that the user left while the SDK ad was showing, for example after tapping it.
        if (baiduAd) {
            resumedFromAd = false
        }
    }

    override fun onResume() {
        super.onResume()
        if (baiduAd) {
            // The flag is only true here if a dismissal arrived while paused; that deferred
            // navigation happens now.
            if (resumedFromAd) {
                onShowDefault()
            }
            resumedFromAd = true
        }
    }

    override fun onDestroy() {
        // Removes pending ticks and the timeout so neither can open MainActivity after this screen
        // is destroyed.
        cancelCountdown()
        super.onDestroy()
    }
}
