/*
 * A plain View with no drawing of its own, which StatusBarUtil sizes to the status bar height and
 * colors as an overlay strip.
 */
package com.ixnerix.yst.utils.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * des:绘制彩色状态栏
 *
 */
public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
