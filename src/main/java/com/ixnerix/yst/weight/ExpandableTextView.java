/*
 * Vertical layout of a body TextView and a hidden source TextView; a click on the whole view
 * switches between a 3-line body and the full body with its source. setText lets the body lay out
 * with no line cap, then a posted runnable reads the line count, caps the body at 3 lines and
 * records whether it can expand. The listener is told only when that flag changes. onClick does
 * nothing until the runnable has set expandable, and it reports each toggle to the listener.
 */
package com.ixnerix.yst.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文本：默认显示 3 行，点击展开/收起。内容超过 3 行时才可展开。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView contentText;
    private TextView sourceText;
    private boolean collapsed = true;
    private boolean expandable;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setLineSpacing(0, 1.2f);
        addView(contentText, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sourceText = new TextView(context);
        sourceText.setVisibility(GONE);
        addView(sourceText, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setText(CharSequence text) {
        setText(text, null);
    }

    /**
     * @param text   正文
     * @param source 来源，展开时显示在正文下方
     */
    public void setText(CharSequence text, CharSequence source) {
        // Resets to collapsed and lifts the line cap, so the posted check counts every line of the
        // new text.
        collapsed = true;
        contentText.setMaxLines(Integer.MAX_VALUE);
        contentText.setText(text);
        sourceText.setText(source);
        sourceText.setVisibility(GONE);
        // post defers the check until after layout, when getLineCount reflects the new text; e.g.
        // 5 lines gives expandable true and shows 3.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                boolean canExpand = contentText.getLineCount() > MAX_COLLAPSED_LINES;
                contentText.setMaxLines(MAX_COLLAPSED_LINES);
                // onExpandableChanged fires only on a change: two long texts in a row notify once.
                if (canExpand != expandable) {
                    expandable = canExpand;
                    if (listener != null) {
                        listener.onExpandableChanged(expandable);
                    }
                }
            }
        });
    }

    public CharSequence getText() {
        return contentText.getText();
    }

    @Override
    public void onClick(View v) {
        if (!expandable) {
            return;
        }
        collapsed = !collapsed;
        contentText.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        // The source shows only when expanded and non-empty.
        sourceText.setVisibility(collapsed || sourceText.length() == 0 ? GONE : VISIBLE);
        if (listener != null) {
            // The flag passed is the new state: true means now expanded.
            listener.onExpandStateChanged(contentText, !collapsed);
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public interface OnExpandStateChangeListener {
        /**
         * 展开/收起
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);

        /**
         * 内容是否超过收起时的行数
         */
        void onExpandableChanged(boolean isExpandable);
    }
}
