/*
 * A label and its value in one row, for the custom message cards and a few screens. Colours are
 * colour resource ids. setContentIndex shows one text with a part of it in a second colour.
 */
package com.vallevan.message.bus.view.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SubTextView extends LinearLayout {

    public TextView titleText;
    public TextView contentText;

    public SubTextView(Context context) {
        this(context, null);
    }

    public SubTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        titleText = new TextView(context);
        contentText = new TextView(context);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(contentText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private int color(int colorRes) {
        return getResources().getColor(colorRes);
    }

    public void setContent(String title, String content) {
        titleText.setText(title);
        contentText.setText(content);
    }

    public void setContent(String title, String content, int contentColor) {
        setContent(title, content);
        contentText.setTextColor(color(contentColor));
    }

    public void setContent(String title, String content, int titleColor, int contentColor) {
        setContent(title, content, contentColor);
        titleText.setTextColor(color(titleColor));
    }

    /**
     * text 用 color 显示，其中 start 到 end 的部分用 indexColor
     */
    public void setContentIndex(String text, int start, int end, int color, int indexColor) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color(indexColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setTextColor(color(color));
        titleText.setText(span);
        contentText.setText("");
    }
}
