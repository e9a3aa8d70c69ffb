/*
 * Adds nothing to CustomGridView; its three constructors forward to the matching parent
 * constructors, so all sizing and scrolling behaviour comes from CustomGridView.
 */
package com.ixnerix.yst.weight.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerix.yst.weight.CustomGridView;

/**
 * 公开课二级分类的网格，随内容展开不滚动。
 */
public class CategoryGridView extends CustomGridView {

    public CategoryGridView(Context context) {
        super(context);
    }

    public CategoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
