/*
 * Adds no behaviour to ListView; each of its three constructors forwards straight to the matching
 * ListView constructor, so it acts as a plain ListView.
 */
package com.ixnerix.yst.weight.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表控件的基类（联系人、店铺/员工搜索结果等列表）。
 */
public class PullListView extends ListView {

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
