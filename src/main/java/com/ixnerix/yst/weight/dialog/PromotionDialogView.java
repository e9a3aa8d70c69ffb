/*
 * Promotion dialog with a full-width image and a close button; tapping the image opens the
 * promotion link and closes the dialog. An optional listener hears which of the two was used. The
 * listener is read at click time, so setting it after the dialog is shown still works.
 */
package com.ixnerix.yst.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.entity.LuckyMoneyEntity;
import com.ixnerix.yst.utils.ActivityUtil;

/**
 * 首页推广弹框：推广图片，点击图片查看商品（onCheckGoodsDetail），点“关闭”回调 onClose。
 */
public class PromotionDialogView extends Dialog {

    private final LuckyMoneyEntity entity;
    /**
     * 该推广已展示的次数
     */
    private final int times;
    private CheckGoodsDetailListener checkGoodsDetailListener;

    public PromotionDialogView(Context context, LuckyMoneyEntity entity, int times) {
        super(context);
        this.entity = entity;
        this.times = times;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        SimpleDraweeView image = new SimpleDraweeView(context);
        // Fresco takes the ratio as width over height, so the image is taller than it is wide: at
        // 300px width it is 400px high.
        image.setAspectRatio(0.75f);
        image.setImageURI(Uri.parse(entity.getImage()));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then the link opens, then the dialog closes; a
                // missing listener skips only the first step.
                if (checkGoodsDetailListener != null) {
                    checkGoodsDetailListener.onCheckGoodsDetail();
                }
                // 推广链接（商品的 app 链接或网页），与平台代码 3 一样打开
                ActivityUtil.openByCode(getContext(), null, 3, entity.getUrl());
                dismiss();
            }
        });
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkGoodsDetailListener != null) {
                    // onClose fires only for this button, not for a back press or other
                    // dismissals.
                    checkGoodsDetailListener.onClose();
                }
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    public void setCheckGoodsDetailListener(CheckGoodsDetailListener checkGoodsDetailListener) {
        this.checkGoodsDetailListener = checkGoodsDetailListener;
    }

    public interface CheckGoodsDetailListener {
        void onClose();

        void onCheckGoodsDetail();
    }
}
