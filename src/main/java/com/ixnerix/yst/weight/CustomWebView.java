/*
 * A WebView that turns on JavaScript, DOM storage and wide-viewport fitting in every constructor,
 * and adds helpers to run a script, load a URL after URL-decoding it, and tear the view down.
 * destroyWebView removes the view from its parent before destroy, so no method may be called on
 * the instance afterwards.
 */
package com.ixnerix.yst.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 打开 H5 页面的 WebView：开启 JS 与本地存储，提供执行 JS、加载编码过的地址和销毁的方法。
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        initSettings();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode honours the page's viewport meta tag and zooms out so
        // the page fits the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * 执行一段 JS
     */
    public void evaluateJs(String js) {
        // Must run on the UI thread; the callback is null, so the script's return value is
        // discarded.
        evaluateJavascript(js, null);
    }

    /**
     * 地址经过 URL 编码时先解码再加载
     */
    public void loadDecodedUrl(String url) {
        String decoded = url;
        try {
            // Decoding also turns "+" into a space; a malformed escape such as a lone "%" throws
            // IllegalArgumentException, which is caught, and the original string is loaded.
            decoded = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        loadUrl(decoded);
    }

    /**
     * 从父布局移除并释放
     */
    public void destroyWebView() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
