/*
 * Shows a clear icon in the end compound-drawable slot only while the field has focus, holds text
 * and the showDelete flag is on, and empties the text when that icon is tapped. init picks the
 * icon once: the end drawable given in the layout if there is one, otherwise a platform clear
 * icon. Text changes, focus changes and setShowDelete each call updateDeleteIcon, which rewrites
 * only the end slot and keeps the other three drawables. onTouchEvent checks that slot, so the tap
 * area works only while the icon is shown.
 */
package com.ixnerix.yst.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框：有文字且获得焦点时在右侧显示清除图标，点击清空。
 */
public class EditTextWithDeleteView extends AppCompatEditText {

    private Drawable deleteDrawable;
    private boolean showDelete = true;

    public EditTextWithDeleteView(Context context) {
        super(context);
        init();
    }

    public EditTextWithDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 of the relative compound drawables is the end slot, so a drawable set there in
        // the layout becomes the clear icon.
        deleteDrawable = getCompoundDrawablesRelative()[2];
        if (deleteDrawable == null) {
            deleteDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawablesRelative uses the drawable's existing bounds, so the intrinsic size
        // is fixed here once; without it the icon would have empty bounds.
        deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDeleteIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs the rule once at construction, so a layout-given end drawable stays hidden until
        // the view has focus and text.
        updateDeleteIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        if (deleteDrawable == null) {
            return;
        }
        // Example: focused with "ab" typed shows the icon; losing focus or deleting down to length
        // 0 hides it.
        boolean visible = showDelete && hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? deleteDrawable : null, drawables[3]);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        updateDeleteIcon();
    }

    /**
     * 去掉首尾空格的输入内容
     */
    public String getEtTrimTxt() {
        return getText() == null ? "" : getText().toString().trim();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap counts only between where the total right padding starts (drawable plus its
        // padding) and the plain right padding. Example: width 300, total right padding 60, right
        // padding 12 gives x in (240, 288). Returning true consumes the up event, so the normal
        // text touch handling does not run for it.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            boolean touched = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (touched) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
