/*
 * Shows before + link + after in a TextView with only the link part clickable and coloured,
 * without underline. Tapping it opens HybridActivity, passing under the key "data" a
 * MenuItemEntity built from "html", the link text and the privacy_url string. The span covers
 * before.length() to before.length() + link.length(); for example, before "Read " and link
 * "Policy" give indices 5 to 11.
 */
package com.ixnerix.yst.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.ui.view.company.hybrid.HybridActivity;

/**
 * 文字中间带一个可点击的协议链接，点击打开隐私协议页
 */
public class TextViewLinkSpanUtil {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity for startActivity to
     * succeed.
     */
    public static void setLinkSpan(final Context context, TextView textView, String before, final String link, String after,
                                   String linkColor, String textColor) {
        // parseColor throws IllegalArgumentException for an unknown colour string, before any text
        // is set.
        final int color = Color.parseColor(linkColor);
        SpannableString spannable = new SpannableString(before + link + after);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle data = new Bundle();
                data.putSerializable("data", new MenuItemEntity("html", "", link, context.getString(R.string.privacy_url), "", ""));
                context.startActivity(new Intent(context, HybridActivity.class).putExtras(data));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, before.length(), before.length() + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setTextColor(Color.parseColor(textColor));
        textView.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan receives no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
