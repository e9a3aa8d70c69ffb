/*
 * Shows the company application web page in a CustomWebView, taking the URL from UserMannager, and
 * lets the page call back into the activity. Page calls go through a JsInterationObject that holds
 * the handler, and the handler sets the toolbar title, runs JavaScript or shows a toast. The
 * JsWebChromeClient uses this activity as its callback for file pickers. The picked file goes back
 * to the page through the stored ValueCallback in onActivityResult. The toolbar arrow and the back
 * key step back through web history before they close the screen.
 */
package com.ixnerix.yst.ui.view.company.apply

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.ImageView
import com.ixnerix.yst.JsSdk.JsConfig
import com.ixnerix.yst.JsSdk.JsInterationObject
import com.ixnerix.yst.JsSdk.JsWebChromeClient
import com.ixnerix.yst.JsSdk.listener.ChromeClientCallBack
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.CustomWebView
import yst.ixnerix.library.utils.WeakHandler

class CompanyEnterActivity:BaseActivity(), ChromeClientCallBack{
    override fun readIntentExtras() {
        UserMannager.getInstance()?.let {
            // A null URL becomes an empty string, which initView treats as nothing to load.
            companyUrl = it.getCompanyApplyUrl()?:""
        }
    }

    override fun initView() {
        // The arrow goes back one page while the web view has history and only closes once there
        // is none, while the close icon below always closes.
        toolbar.setNavigationOnClickListener(View.OnClickListener {
            if(findViewById<CustomWebView>(R.id.wv_center_content)!!.canGoBack()){
                findViewById<CustomWebView>(R.id.wv_center_content)!!.goBack()
            }else{
                finishActivity(this)
            }
        })
        findViewById<ImageView>(R.id.iv_webview_close)!!.setOnClickListener {
            finishActivity(this)
        }
        toolbar.setNavigationIconRes(R.mipmap.ic_web_close)
        // The bridge gets the handler rather than the views, so page requests reach the UI only as
        // messages handled below.
        findViewById<CustomWebView>(R.id.wv_center_content)!!.addJavascriptInterface(JsInterationObject(handler,this), JsConfig.ObjectBridge)

        findViewById<CustomWebView>(R.id.wv_center_content)!!.webChromeClient = JsWebChromeClient(this)

        // The bridge and chrome client are registered before this return, so they are set up even
        // when no page is loaded.
        if (companyUrl.isEmpty())return

        findViewById<CustomWebView>(R.id.wv_center_content)!!.loadUrl(companyUrl)
    }

    lateinit var companyUrl:String

    /**
     * Each branch casts obj to String, so a message with a non-String obj would throw. A message
     * with what 10 runs its text as JavaScript in the web view.
     */
    val handler = WeakHandler(Handler.Callback {
        when(it.what){
            JsConfig.JS_viewSetTitle ->{
                toolbar.setTitleText(it.obj as String,true)
            }
            10 ->{
                findViewById<CustomWebView>(R.id.wv_center_content)!!.evaluateJs(it.obj as String)
            }
            JsConfig.JS_viewShowToast ->{
                showToast(it.obj as String)
            }
        }
        // Returning false from a Handler.Callback does not consume the message.
        return@Callback false
    })

    override fun getLayoutId(): Int  =R.layout.activity_company_enter

    /**
     * Stores the page's callback and opens a chooser for any file type; the reply comes back in
     * onActivityResult under fileChooserRequestCode.
     */
    override fun openFileChooserImpl(valueCallback: ValueCallback<Uri>) {
        fileUploadCallback = valueCallback
        val i =  Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooserRequestCode);
    }

    /**
     * Both callbacks are held only until one result is delivered, then cleared, so each page
     * request gets a single answer.
     */
    var fileUploadCallback:ValueCallback<Uri>? = null

    var fileUploadCallbackAndroid5:ValueCallback<Array<Uri>>? = null

    val fileChooserRequestCode= 1

    /**
     * Wraps a GET_CONTENT intent for any MIME type in an ACTION_CHOOSER and answers under
     * fileChooserRequestCodeAndroid5 (2), keeping it apart from request code 1.
     */
    override fun openFileChooserImplForAndroid5(valueCallback: ValueCallback<Array<Uri>>) {
        fileUploadCallbackAndroid5 = valueCallback

        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        val chooserIntent = Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        startActivityForResult(chooserIntent, fileChooserRequestCodeAndroid5);

    }

    val fileChooserRequestCodeAndroid5= 2


    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        TODO("not implemented")
    }

    override fun onHideCustomView() {
        TODO("not implemented")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Single-Uri path: a cancelled pick or a reply with no intent passes null to the page.
        if (requestCode == fileChooserRequestCode) {
            if (null == fileUploadCallback){
                return ;
            }else{
                var result:Uri? = null
                if(intent != null && resultCode == Activity.RESULT_OK){
                    result = intent.data
                }
                fileUploadCallback?.onReceiveValue(result);
                fileUploadCallback = null;
            }
        }else if (requestCode == fileChooserRequestCodeAndroid5){
            if (null == fileUploadCallbackAndroid5){
                return ;
            }else{
                var  result: Array<Uri>? = null;
                var uri:Uri? = null

                if (intent != null && resultCode == Activity.RESULT_OK)
                    uri = intent.data;

                if (uri != null) {
                    result = arrayOf(uri)
                }
                if(result != null){
                    fileUploadCallbackAndroid5?.onReceiveValue(result);
                }else{
                    fileUploadCallbackAndroid5?.onReceiveValue(emptyArray());
                }
                fileUploadCallbackAndroid5 = null;
            }
        }
    }

    /**
     * The back key is consumed only when the web view can go back, and in any other case it gets
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<CustomWebView>(R.id.wv_center_content)!!.canGoBack()) {
            findViewById<CustomWebView>(R.id.wv_center_content)!!.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
