/*
 * Renders a read-only list by rebuilding its child rows on each setInfo call. Every TemplateItem
 * becomes a horizontal row, with its name filling the width and a colored result label at the end.
 */
package com.ixnerix.yst.weight.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerix.yst.entity.company.teaching.TemplateItem;

import java.util.List;

/**
 * 认证页的考核项列表（只读）：每项一行，显示考核项名称和结果（通过/未通过/暂未作答）。
 */
public class AssessmentListView extends LinearLayout {

    private static final int COLOR_PASS = Color.parseColor("#72c878");
    private static final int COLOR_NOT_PASS = Color.parseColor("#ee4e4e");
    private static final int COLOR_NONE = Color.parseColor("#999999");

    public AssessmentListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AssessmentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setInfo(List<TemplateItem> items) {
        // Old rows are removed first, so a null list leaves the view empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        // 12dp converted to pixels and truncated, used for all four sides of every row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (TemplateItem item : items) {
            LinearLayout row = new LinearLayout(getContext());
            row.setPadding(padding, padding, padding, padding);
            TextView name = new TextView(getContext());
            name.setTextColor(Color.parseColor("#333333"));
            name.setText(item.getName());
            // Zero width with weight 1 gives the name all the space that the result label does not
            // take.
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView result = new TextView(getContext());
            // is_pass: 1 通过，0 未通过，2 暂未作答
            if (item.isPass()) {
                result.setTextColor(COLOR_PASS);
                result.setText("通过");
            } else if (item.is_pass() == 0) {
                result.setTextColor(COLOR_NOT_PASS);
                result.setText("未通过");
            } else {
                result.setTextColor(COLOR_NONE);
                result.setText("暂未作答");
            }
            row.addView(result);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
