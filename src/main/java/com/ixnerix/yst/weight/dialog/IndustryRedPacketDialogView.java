/*
 * Dialog that shows a lucky user's round avatar and name with a close button, built in code in
 * onCreate from the entity passed to the constructor.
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

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.LuckyMoneyEntity;
import com.ixnerix.yst.weight.RoundImageView;

/**
 * 行业红包幸运用户提示：头像和名字。
 */
public class IndustryRedPacketDialogView extends Dialog {

    /**
     * Read in onCreate, so it must be non-null by the time the dialog is shown.
     */
    private final LuckyMoneyEntity entity;

    public IndustryRedPacketDialogView(Context context, LuckyMoneyEntity entity) {
        super(context);
        this.entity = entity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        RoundImageView avatar = new RoundImageView(context);
        // The default avatar resource id is passed along with the image address.
        avatar.loadImage(entity.getImage(), R.mipmap.icon_user_defult_avatar);
        // Square avatar sized at four times the 16dp padding: 64dp on each side.
        root.addView(avatar, new LinearLayout.LayoutParams(padding * 4, padding * 4));

        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setText(entity.getObject_name());
        root.addView(name);

        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing has no callback.
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
    }
}
