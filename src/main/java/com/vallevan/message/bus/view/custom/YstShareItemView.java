/*
 * Card of a shared item (custom message 13): its picture beside its title and description.
 */
package com.vallevan.message.bus.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallevan.message.bus.entity.CustomMessageInfo;
import com.vallevan.message.bus.kind.CustomMessage;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.view.RootCustomView;

/**
 * 自定义消息（分享）视图
 */
public class YstShareItemView extends RootCustomView {

    /**
     * These child views are public and are created in init; bindMessage fills them.
     */
    public SimpleDraweeView thumbImage;
    public TextView titleText;
    public TextView descText;

    public YstShareItemView(Context context) {
        super(context);
    }

    public YstShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the layout in code with 8dp padding; at density 2 that is 16 px. The thumbnail is a
     * 50dp square. The text column has width 0 and weight 1, so it takes the remaining width.
     */
    @Override
    public void init() {
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);
        thumbImage = new SimpleDraweeView(getContext());
        addView(thumbImage, new LayoutParams((int) (50 * density), (int) (50 * density)));
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        titleText = new TextView(getContext());
        // Title and description are each cut to two lines.
        titleText.setMaxLines(2);
        texts.addView(titleText);
        descText = new TextView(getContext());
        descText.setMaxLines(2);
        texts.addView(descText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The message must be a CustomMessage. With no parsed info the card is left as it was.
     */
    public void bindMessage(Message message, SimpleDraweeView avatar, int position) {
        // The cast throws if the message is not a CustomMessage.
        CustomMessageInfo infomation = ((CustomMessage) message).getCustomMessageInfo();
        if (infomation == null)
            return;
        if (!TextUtils.isEmpty(infomation.ThumbURL)) {
            thumbImage.setImageURI(infomation.ThumbURL);
        } else {
            // With no URL the image is cleared, so a reused card shows no picture from an earlier
            // message.
            thumbImage.setImageURI((String) null);
        }
        titleText.setText(infomation.Title);
        descText.setText(infomation.Description);
        // The description is hidden when empty, while the title is always shown, even when empty.
        descText.setVisibility(TextUtils.isEmpty(infomation.Description) ? View.GONE : View.VISIBLE);
    }
}
