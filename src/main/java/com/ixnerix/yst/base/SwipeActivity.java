/*
 * Base of every activity: an AppCompatActivity that the user can close by swiping right from the
 * left edge (switched with setSwipeBackEnable), plus the helpers the screens share: finishing,
 * opening other activities, toasts and the title bar.
 */
package com.ixnerix.yst.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ixnerix.yst.R;

import yst.ixnerix.library.utils.AppManager;
import yst.ixnerix.library.utils.ToastUtils;

public abstract class SwipeActivity extends AppCompatActivity {
    private boolean swipeBackEnable = true;
    private float downX;
    private float downY;
    private boolean swiping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    /**
     * The screens look up views that their own layouts hold and use the result directly, as they
     * did before the framework marked this method nullable.
     */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * 右滑返回开关
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            int width = getScreenWidth(this);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    // 只从屏幕左边缘开始的滑动才算返回手势
                    swiping = downX < width / 20f;
                    break;
                case MotionEvent.ACTION_UP:
                    if (swiping) {
                        swiping = false;
                        float dx = ev.getRawX() - downX;
                        if (dx > width / 3f && dx > Math.abs(ev.getRawY() - downY)) {
                            finishActivity(this);
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swiping = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public void finishActivity(Activity activity) {
        AppManager.getInstance().finishActivity(activity);
    }

    public void openActivity(Class<?> tarActivity) {
        openActivity(null, tarActivity);
    }

    public void openActivity(Bundle bundle, Class<?> tarActivity) {
        Intent intent = new Intent(this, tarActivity);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * show toast resourceId
     *
     * @param resourceId message resourceId
     */
    public void showToastResId(int resourceId) {
        showToast(getString(resourceId));
    }

    /**
     * show toast String
     *
     * @param message message
     */
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    /**
     * 标题栏（vg_focus_bar）显示或隐藏
     */
    public void setTitleBarVisible(boolean visible) {
        View titleBar = findViewById(R.id.vg_focus_bar);
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 标题栏右侧文字按钮显示或隐藏：ToolbarView 的按钮整体（ll_vtb_textbtn），之后它的 setTextBtnText、
     * setTextBtnVisible、setTextButtonEnabled(true) 会再显示它；没有 ToolbarView 时是 tv_vtb_textbtn 本身
     */
    public void showTextBtn(boolean visible) {
        View textBtn = findViewById(R.id.ll_vtb_textbtn);
        if (textBtn == null) {
            textBtn = findViewById(R.id.tv_vtb_textbtn);
        }
        if (textBtn != null) {
            textBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
