/*
 * Shows one lesson's detail page: the lesson id from the launching intent is passed to the
 * presenter, which answers through showLessonDetail or showFailure. The answer fills a title, an
 * X5 WebView with the description and a video player. The player is paused and resumed with the
 * activity's lifecycle and released on destroy. Orientation is tracked from configuration changes
 * so that Back leaves full-screen video before it closes the page.
 */
package com.ixnerix.yst.ui.view.news.generalize

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.google.android.exoplayer2.ExoPlaybackException
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.news.GenerLessonDetailEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.ui.bridge.news.generalize.GenerLessonDetailView
import com.ixnerix.yst.ui.presenter.news.generalize.GenerLessonDetailPresenter
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.utils.statusbar.StatusBarUtil
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_glesson_detail.*
import ixnerix.com.exoplayerlib.listener.ExoPlayerType
import ixnerix.com.exoplayerlib.listener.PlayerStateToView

/**
 * a course detail page of Generalized course
 */

class GenerLessonDetailActivity : BaseViewStateActivity<GenerLessonDetailView, GenerLessonDetailPresenter>(), GenerLessonDetailView, View.OnClickListener {
    /**
     * Starts as portrait and changes only in onConfigurationChanged; any other value, including
     * undefined, counts as landscape in isLandscape.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT
    /**
     * Stays 0 until readIntentExtras runs, so that must happen before initView sends it to the
     * presenter.
     */
    private var lessonId: Int = 0

    override fun showFailure(code: Int, msg: String) {
        msv_gldetail_stateview.setErrorState(code, msg)
    }

    override fun initView() {
        setViewClick(this, this, tv_gldetail_qrcode, iv_gldetail_back)
        setTitleBarVisible(false)
        StatusBarUtil.applyStatusBar(this, false, 0)
        // Retry shows the loading state again and repeats the same request for the stored
        // lessonId.
        msv_gldetail_stateview.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_gldetail_stateview.setStateLoading()
                presenter.loadDetail(lessonId)
            }
        })
        twv_gldetail_content.setWebChromeClient(WebChromeClient())
        twv_gldetail_content.setWebViewClient(object : WebViewClient() {
            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError?) {
                // the default handling cancels the load on certificate errors
                super.onReceivedSslError(webView, sslErrorHandler, sslError)
            }

            // Returning true after loading the URL here keeps every followed link inside this
            // WebView instead of handing it to another app.
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                webView?.loadUrl(url)
                return true
            }
        })
        presenter.loadDetail(lessonId)
    }


    override fun readIntentExtras() {
        // Throws if the intent carries no extras at all; a bundle without the key gives 0.
        lessonId = intent.extras!!.getInt(lessonIdKey, 0)
    }

    /**
     * if screen is landscape
     */
    private fun isLandscape() = when (orientation) {
        Configuration.ORIENTATION_PORTRAIT -> false
        else -> true
    }

    /**
     * In landscape the first Back press only leaves full screen and is consumed; the activity
     * closes on a later press in portrait.
     */
    override fun onBackPressed() {
        if (isLandscape()) {
            epv_gldetail_player.exitFullScreen()
            return
        }
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_gldetail_back -> finishActivity(this)
            R.id.tv_gldetail_qrcode -> {
                val bundle = Bundle()
                // Passes the current lesson id, so the QR page is built for this lesson.
                bundle.putInt(QRCodeActivity.getKey(), lessonId)
                openActivity(bundle, QRCodeActivity::class.java)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Recorded before super so the new orientation is already set for any work super triggers.
        orientation = newConfig.orientation
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Both the WebView and the player hold native resources, so they are torn down when the page
     * goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        twv_gldetail_content.destroyWebView()
        epv_gldetail_player.release()
    }

    override fun onPause() {
        super.onPause()
        epv_gldetail_player.pause()
    }

    override fun onResume() {
        super.onResume()
        epv_gldetail_player.resume()
    }

    override fun createPresenter() = GenerLessonDetailPresenter()

    /**
     * A null entity shows the empty state; otherwise the header back icon is hidden, and the
     * player's back control, handled in onBackClick, closes the page instead.
     */
    override fun showLessonDetail(entity: GenerLessonDetailEntity?) {
        if (entity == null) {
            msv_gldetail_stateview.setStateEmpty()
        } else {
            iv_gldetail_back.gone()
            msv_gldetail_stateview.setStateContent()
            tv_gldetail_title.text = entity.name
            twv_gldetail_content.loadContent(entity.description)
            // An empty description_url falls back to a fixed m3u8 stream URL.
            val videoUrl = if (entity.description_url.isNotEmpty()) entity.description_url else "http://video.example/201803191504/9a5f8a35bd4837606a24sdas8d7/company/1/2016/11/23/1231231231249800/sd/dedhaohfohifhshdkfhsfhlshsda.m3u8"
            epv_gldetail_player.run {
                setPlayerType(ExoPlayerType.Standard)
                setVideoUrl(videoUrl)
                setThumbnail(entity.cover)
                setShowControl(true)
                // Auto-play is off, so the video waits for the user and shows the cover image
                // first.
                setAutoPlay(false)
                setPlayerStateToView(mExplayerListener)
            }
        }
    }

    /**
     * Created with the activity, so it already exists when showLessonDetail registers it. Only
     * error and back events do anything.
     */
    private val mExplayerListener = object : PlayerStateToView {
        override fun onPlayStart() {
        }

        override fun onPlayerStateChanged(playstate: Int, playWhenReady: Boolean) {
        }

        override fun onPlayerError(error: ExoPlaybackException?) {
            toast("视频有误!")
        }

        override fun onPlayComplete() {
        }

        override fun onEnterFullScreen() {
        }

        override fun onExitFullScreen() {
        }

        override fun onBackClick() {
            // Releases the player before finishing, then onDestroy releases it again as part of
            // teardown.
            epv_gldetail_player.release()
            finishActivity(this@GenerLessonDetailActivity)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_glesson_detail

    companion object {
        /**
         * Extra key read in readIntentExtras and set by GeneralizeLessonActivity when it opens a
         * lesson.
         */
        val lessonIdKey = "lessonId"
    }

}
