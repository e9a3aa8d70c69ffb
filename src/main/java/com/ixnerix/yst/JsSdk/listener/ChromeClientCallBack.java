/*
 * Callbacks a web chrome client can forward to: a file-chooser request handed either a single-URI
 * or a URI-array value callback, and requests to show or hide a custom view.
 */
package com.ixnerix.yst.JsSdk.listener;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface ChromeClientCallBack {
    //5.0以下版本
    void openFileChooserImpl(ValueCallback<Uri> uploadFile);
    //5.0以上
    void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadFile);
    //显示自定义View
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
    //隐藏自定义View
    public void onHideCustomView();
}
