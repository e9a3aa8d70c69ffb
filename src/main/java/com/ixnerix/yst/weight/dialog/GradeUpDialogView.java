/*
 * Dialog that announces a new level with its point and growth multipliers, built in code in
 * onCreate; its single button just closes it.
 */
package com.ixnerix.yst.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 等级提升提示：新等级以及该等级的积分收益、成长值倍率。
 */
public class GradeUpDialogView extends Dialog {

    private final int level;
    private final float creditTime;
    private final float growTime;

    public GradeUpDialogView(Context context, int level, float creditTime, float growTime) {
        super(context);
        this.level = level;
        this.creditTime = creditTime;
        this.growTime = growTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Centers the title, both multiplier lines and the button horizontally.
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Example: level 5 shows 恭喜升级到 Lv.5.
        title.setText("恭喜升级到 Lv." + level);
        root.addView(title);

        TextView credit = new TextView(context);
        // The float is appended with Java's default formatting, so 1.5 shows as 1.5 and 2 shows as
        // 2.0.
        credit.setText(creditTime + " 倍积分收益");
        root.addView(credit);

        TextView growth = new TextView(context);
        growth.setText(growTime + " 倍成长值");
        root.addView(growth);

        Button ok = new Button(context);
        ok.setText("知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no callback; the dialog closes itself.
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
