/*
 * Toolbar with zero content insets that builds a centred title and an end-aligned row holding an
 * image button and a text button inside a wrapper layout, both hidden until set. The constructor
 * reads the optional img_btn attribute and shows the image button with it. After inflation, a
 * TextView declared inside the toolbar in the layout replaces the built-in text button, keeping
 * its id and text. The text button's visibility is set on the wrapper, textBtnLayout, while text,
 * colour and enabled state act on textBtn itself.
 */
package com.ixnerix.yst.weight;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import com.ixnerix.yst.R;

/**
 * 通用标题栏：居中标题，右侧一个文字按钮（tv_vtb_textbtn，外层 ll_vtb_textbtn）和一个图片按钮（iv_vtb_imgbtn2）。
 * 布局里的 app:img_btn 给出图片按钮的图（代码不设的页面）。
 */
public class ToolbarView extends Toolbar {

    private static final int TXT_BTN_COLOR = Color.WHITE;
    private static final int TXT_BTN_RED_COLOR = Color.parseColor("#ee4e4e");

    private TextView titleView;
    private LinearLayout textBtnLayout;
    private TextView textBtn;
    private ImageView secImgBtn;

    public ToolbarView(Context context) {
        this(context, null);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        // Passing the appcompat toolbarStyle attribute keeps the theme's toolbar styling.
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are built before the attribute is read because setSecImgBtnIcon writes to
        // secImgBtn.
        initViews(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToolbarView);
        Drawable imgBtn = a.getDrawable(R.styleable.ToolbarView_img_btn);
        // The drawable is taken out before recycle; the TypedArray can't be used afterwards.
        a.recycle();
        if (imgBtn != null) {
            setSecImgBtnIcon(imgBtn);
        }
    }

    private void initViews(Context context) {
        // Clears the start and end content insets so custom views can reach the toolbar edges.
        setContentInsetsRelative(0, 0);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);

        secImgBtn = new ImageView(context);
        // Fixed ids let pages find these views with findViewById.
        secImgBtn.setId(R.id.iv_vtb_imgbtn2);
        secImgBtn.setPadding(padding, 0, padding, 0);
        secImgBtn.setVisibility(GONE);
        rightLayout.addView(secImgBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        textBtnLayout = new LinearLayout(context);
        textBtnLayout.setId(R.id.ll_vtb_textbtn);
        textBtnLayout.setGravity(Gravity.CENTER_VERTICAL);
        textBtn = new TextView(context);
        textBtn.setId(R.id.tv_vtb_textbtn);
        textBtn.setTextColor(TXT_BTN_COLOR);
        textBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textBtn.setGravity(Gravity.CENTER);
        textBtn.setPadding(padding, 0, padding, 0);
        textBtnLayout.addView(textBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Hidden until text is set; hiding the wrapper hides the button with it.
        textBtnLayout.setVisibility(GONE);
        rightLayout.addView(textBtnLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * 布局写在标题栏里的 TextView 就是右侧的文字按钮（保留它的 id 和文字），代替默认的 tv_vtb_textbtn
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Walks backwards because removeViewAt shifts later indices. Each match replaces the
        // current button, so with several layout TextViews the first declared one is kept and the
        // others are dropped.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // Only TextViews move, Buttons included since they extend TextView; the built-in title
            // and other children stay.
            if (!(child instanceof TextView) || child == titleView) continue;
            removeViewAt(i);
            textBtnLayout.removeView(textBtn);
            TextView button = (TextView) child;
            button.setTextColor(TXT_BTN_COLOR);
            button.setGravity(Gravity.CENTER);
            // Copies the built-in button's horizontal padding of 12dp onto the new one.
            button.setPadding(textBtn.getPaddingLeft(), 0, textBtn.getPaddingRight(), 0);
            textBtn = button;
            textBtnLayout.addView(textBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The wrapper shows only if the layout view was visible and has text; the view itself
            // is then made visible so the wrapper alone decides.
            textBtnLayout.setVisibility(button.getVisibility() == VISIBLE && !TextUtils.isEmpty(button.getText()) ? VISIBLE : GONE);
            button.setVisibility(VISIBLE);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 返回箭头，点击关闭所在页面
     */
    public void setup() {
        setNavigationIcon(R.mipmap.btn_back_arrow);
        setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the context is an Activity; with any other context the click
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setNavigationIconRes(@DrawableRes int resId) {
        setNavigationIcon(resId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * @param bold 标题是否加粗
     */
    public void setTitleText(String title, boolean bold) {
        // Fake bold emboldens the glyphs through the paint, with no bold typeface needed.
        titleView.getPaint().setFakeBoldText(bold);
        titleView.setText(title);
    }

    public String getTitleTxt() {
        return titleView.getText().toString();
    }

    /**
     * 设置右侧文字按钮，文字为空时隐藏
     */
    public void setTextBtnText(String text) {
        textBtn.setText(text);
        // Null or empty hides the wrapper, e.g. "" after "Save" hides the button.
        textBtnLayout.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public String getTxtBtnText() {
        return textBtn.getText().toString();
    }

    public void setTextBtnVisible() {
        setTextBtnVisible(true);
    }

    public void setTextBtnVisible(boolean visible) {
        textBtnLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTextBtnGone() {
        setTextBtnVisible(false);
    }

    /**
     * 不可用时文字变灰且不响应点击；可用的按钮总是显示
     */
    public void setTextButtonEnabled(boolean enabled) {
        // Enabling also shows the wrapper; disabling leaves visibility as it is and greys the text
        // to 50% alpha.
        if (enabled) {
            textBtnLayout.setVisibility(VISIBLE);
        }
        textBtn.setEnabled(enabled);
        textBtn.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setTxtBtnClickable(boolean clickable) {
        // Sets clickable and enabled together and resets the colour to white, undoing
        // setTxtBtnRedColor; alpha from setTextButtonEnabled is left unchanged.
        textBtn.setClickable(clickable);
        textBtn.setEnabled(clickable);
        textBtn.setTextColor(TXT_BTN_COLOR);
    }

    public void setTxtBtnRedColor() {
        textBtn.setTextColor(TXT_BTN_RED_COLOR);
    }

    public void setSecImgBtnIcon(Drawable drawable) {
        secImgBtn.setImageDrawable(drawable);
        // Any drawable makes the image button visible; only hideSecImgBtn and hideRightMenu hide
        // it again.
        secImgBtn.setVisibility(VISIBLE);
    }

    public void hideSecImgBtn() {
        secImgBtn.setVisibility(GONE);
    }

    /**
     * 隐藏右侧的文字按钮和图片按钮
     */
    public void hideRightMenu() {
        // The wrapper is hidden, so a later setTextBtnText with text or setTextButtonEnabled(true)
        // shows the text button again.
        textBtnLayout.setVisibility(GONE);
        secImgBtn.setVisibility(GONE);
    }
}
