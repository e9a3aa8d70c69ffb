/*
 * Forwards WebView file-chooser requests and fullscreen custom-view events to a
 * ChromeClientCallBack, and does nothing with them when that callback is null.
 */
package com.ixnerix.yst.JsSdk;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixnerix.yst.JsSdk.listener.ChromeClientCallBack;

public class JsWebChromeClient extends WebChromeClient {

    public ChromeClientCallBack chromeClientCallBack;
    public JsWebChromeClient(ChromeClientCallBack chromeClientCallBack){
       this.chromeClientCallBack=chromeClientCallBack;
    }

    /**
     * All three openFileChooser overloads ignore acceptType and capture and hand the single-Uri
     * callback to openFileChooserImpl.
     */
    @SuppressWarnings({"unused", "JavadocReference"})
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if(chromeClientCallBack==null)
            return;
        chromeClientCallBack.openFileChooserImpl(valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        if(chromeClientCallBack==null)
            return;
        chromeClientCallBack.openFileChooserImpl(valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if(chromeClientCallBack==null)
            return;
        chromeClientCallBack.openFileChooserImpl(valueCallback);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if(chromeClientCallBack!=null)
            chromeClientCallBack.openFileChooserImplForAndroid5(filePathCallback);
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // In both show and hide, the base WebChromeClient behaviour runs before the callback is
        // told.
        super.onShowCustomView(view, callback);
        if(chromeClientCallBack!=null)
            chromeClientCallBack.onShowCustomView(view,callback);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if(chromeClientCallBack!=null)
            chromeClientCallBack.onHideCustomView();
    }

}
