package com.ixnerix.yst.weight.flowing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 客流分析页的图表区域容器。
 */
public class FlowingChatView extends FrameLayout {

    public FlowingChatView(Context context) {
        super(context);
    }

    public FlowingChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowingChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
