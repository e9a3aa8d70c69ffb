/*
 * Hosts a web page in a WebView and acts on messages that the page's JavaScript bridge posts to a
 * WeakHandler: it sets the title, shows or hides the waiting view, shows toasts, opens course
 * details and starts purchases. initView wires the toolbar, registers JsInterationObject under
 * JsConfig.ObjectBridge and loads the url that readIntentExtras stored. A pay message stores its
 * JsContentEntity and asks the presenter to purchaseCourse. The presenter answers through
 * showBuyGoods, which opens BuyLessonActivity, or through showError, which reports back to the
 * page using the stored entity's port. The WebView is paused and resumed by reflection and
 * destroyed in onDestroy.
 */
package com.ixnerix.yst.ui.view.lessons

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.ixnerix.yst.JsSdk.JsConfig
import com.ixnerix.yst.JsSdk.JsInterationObject
import com.ixnerix.yst.JsSdk.JsWebChromeClient
import com.ixnerix.yst.JsSdk.entity.JsChildEntity
import com.ixnerix.yst.JsSdk.entity.JsContentEntity
import com.ixnerix.yst.JsSdk.listener.ChromeClientCallBack
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.lesson.PromotionLessonView
import com.ixnerix.yst.ui.presenter.lessons.PromotionLessonPresenter
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity
import kotlinx.android.synthetic.main.activity_promotion_lesson.*
import yst.ixnerix.library.utils.WeakHandler
/**
 * JS页面展示
 */
public class PromotionLessonActivity : BaseViewStateActivity<PromotionLessonView, PromotionLessonPresenter>(), PromotionLessonView, ChromeClientCallBack {

    companion object {
        /**
         * Extra key under which the launching intent passes the page address.
         */
        val GOODS_URL = "goodsUrl"
    }
    /**
     * Presenter callback after purchaseCourse succeeds: it hides the waiting view shown when pay
     * began and hands the entity to BuyLessonActivity as a Serializable.
     */
    override fun showBuyGoods(entity: BuyGoodsEntity) {
        v_apl_wait.gone()
        val bundle = Bundle()
        bundle.putSerializable(BuyLessonActivity.getGoodsKey(), entity)
        val intent = Intent(this, BuyLessonActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }


    /**
     * Set only by a pay message; showError reads its port, so both depend on a pay message having
     * arrived first.
     */
    private lateinit var mGoodsEntity: JsContentEntity
    private lateinit var mJSInterationObject: JsInterationObject

    override fun getLayoutId() = R.layout.activity_promotion_lesson

    // Message codes are posted by the JavaScript bridge object
    private val handler = WeakHandler(Handler.Callback {
        when (it.what) {
            JsConfig.JS_viewSetTitle -> {
                val title = it.obj as String
                toolbar.setTitleText(title, true)
            }
            JsConfig.JS_viewShowPro -> {
                v_apl_wait.visible()
            }

            JsConfig.JS_viewHidePro -> {
                v_apl_wait.gone()
            }
            // This code carries a URL string in obj, which is loaded through loadDecodedUrl rather
            // than loadUrl.
            10 -> {
                val goodsUrl = it.obj as String
                wv_apl_content.loadDecodedUrl(goodsUrl)
            }
            JsConfig.JS_viewShowToast -> {
                showToast(it.obj as String)
            }
            JsConfig.JS_viewGoodsPay -> {
                // Kept so that a later showError can address the reply to this item's port.
                mGoodsEntity = it.obj as JsContentEntity
                v_apl_wait.visible()
                // The waiting view stays visible until showBuyGoods or showError hides it.
                presenter.purchaseCourse(mGoodsEntity.id)
            }

            JsConfig.JS_viewGoodsDetail -> {
                // Opens the course detail with the same String key that CompanyInfoActivity uses.
                val contentId = (it.obj as JsContentEntity).id.toString()
                val bundle = Bundle()
                bundle.putString(DetailTwoLessonActivity.getCourseKey(), contentId)
                val intent = Intent(this, DetailTwoLessonActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }

        }

        // Under the Handler.Callback contract, false means the message is not marked as handled.
        false
    })

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // The toolbar button first steps back through web history and closes the activity only
        // when there is none; the close icon below always closes it.
        toolbar.setNavigationOnClickListener {
            if (wv_apl_content.canGoBack()) {
                wv_apl_content.goBack()
            } else {
                finishActivity(this)
            }
        }
        iv_webview_close.setOnClickListener {
            finishActivity(this)
        }
        toolbar.setNavigationIcon(R.mipmap.ic_web_close)
        mJSInterationObject = JsInterationObject(handler, this)
        // The page's JavaScript reaches mJSInterationObject under the name JsConfig.ObjectBridge;
        // it is registered before loadUrl so the first page can use it.
        wv_apl_content.addJavascriptInterface(mJSInterationObject, JsConfig.ObjectBridge)
        wv_apl_content.setWebChromeClient(JsWebChromeClient(this))
        // With an empty url the toolbar and bridge are still set up, but no page is loaded.
        if (url.isEmpty()) {
            return
        }
        wv_apl_content.loadUrl(url)
    }

    private var url = ""
    override fun readIntentExtras() {
        val intent = intent
        // A missing GOODS_URL entry yields "", which initView treats as "load nothing".
        url = intent.extras!!.getString(GOODS_URL, "")
    }

    override fun createPresenter(): PromotionLessonPresenter {
        return PromotionLessonPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        wv_apl_content.destroyWebView()
    }

    override fun showError(msg: String, errorType: Int) {
        v_apl_wait.gone()
        // Sends the error type and message back to the page as a JsChildEntity through the bridge.
        mJSInterationObject.stateError(mGoodsEntity.port, JsChildEntity(errorType, msg))
    }

    /**
     * Set only after a reflective pause succeeds, so onResume resumes only a WebView that onPause
     * actually paused.
     */
    private var webViewPaused: Boolean = false


    override fun onPause() {
        super.onPause()
        try {
            if (wv_apl_content != null) {
                // WebView.onPause is looked up and invoked by reflection; if that throws, the
                // trace is printed and webViewPaused stays false.
                val mth = wv_apl_content.javaClass.getMethod("onPause")
                mth.invoke(wv_apl_content)
                webViewPaused = true
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    override fun onResume() {
        super.onResume()
        try {
            if (webViewPaused) {
                if (wv_apl_content != null) {
                    val mth = wv_apl_content.javaClass.getMethod("onResume")
                    mth.invoke(wv_apl_content)
                }
                // Cleared once the resume attempt is done, so the next resume waits for another
                // successful pause.
                webViewPaused = false
            }
        } catch (exception: Exception) {

        }
    }

    override fun onHideCustomView() {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun openFileChooserImpl(uploadMsg: ValueCallback<Uri>?) {

    }

    override fun openFileChooserImplForAndroid5(uploadMsg: ValueCallback<Array<Uri>>?) {

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key behaves like the toolbar button: it consumes the event while web
        // history remains and otherwise falls through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv_apl_content.canGoBack()) {
                wv_apl_content.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {

    }

}
