/*
 * Builds a fixed search-bar header in code: a gray strip holding one rounded white TextView with a
 * search icon and hint text, which is all that setHintText changes. It adds no click handling of
 * its own, and the shop id it stores is only kept for callers to read back.
 */
package com.ixnerix.yst.weight.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 列表顶部的搜索框头部，只显示提示文字，点击由外部设置的监听处理（跳转搜索页）。
 */
public class SearchBoxView extends FrameLayout {

    private TextView hintView;
    /**
     * Stays null until setOwnerShopId is called, so callers can tell an unset shop apart from any
     * real id.
     */
    private Integer ownerShopId;

    public SearchBoxView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * The hint set here replaces the default hint that the delegated constructor has already
     * applied.
     */
    public SearchBoxView(Context context, String hintText) {
        this(context, (AttributeSet) null);
        setHintText(hintText);
    }

    public SearchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(10);
        // Vertical padding is three quarters of the horizontal, in integer steps. At 3 px per dp,
        // dp(10) is 30, so top and bottom each get 15 + 7 = 22 px.
        setPadding(padding, padding / 2 + padding / 4, padding, padding / 2 + padding / 4);
        setBackgroundColor(Color.parseColor("#f2f2f2"));

        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(Color.parseColor("#999999"));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        hintView.setCompoundDrawablePadding(dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(4));
        hintView.setBackground(background);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(32)));
        setHintText("搜索");
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setHintText(String hintText) {
        hintView.setText(hintText);
    }

    /**
     * 搜索范围限定的店铺
     */
    public void setOwnerShopId(int ownerShopId) {
        this.ownerShopId = ownerShopId;
    }

    public Integer getOwnerShopId() {
        return ownerShopId;
    }
}
