/*
 * X5 WebView that turns on JavaScript and a UTF-8 default text encoding in each constructor, loads
 * HTML strings directly, and takes itself down in destroyWebView.
 */
package com.ixnerix.yst.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 内核的 WebView，用于显示课程介绍等 HTML 内容。
 */
public class TencentWebView extends WebView {

    public TencentWebView(Context context) {
        super(context);
        initSettings();
    }

    public TencentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public TencentWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * 加载一段 HTML 文本
     */
    public void loadContent(String html) {
        // Null base and history URLs; the string is read as text/html in UTF-8, so relative links
        // in it have no base to resolve against.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * 从父布局移除并释放
     */
    public void destroyWebView() {
        // Stops loading, detaches from the parent and drops child views before destroy, as a
        // WebView is to be out of the view tree when destroyed.
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
