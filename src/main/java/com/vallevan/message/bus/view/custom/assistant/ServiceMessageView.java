/*
 * Card of a service custom message (text, pictures, notices, tasks, level, medal, red packet and
 * coupon kinds): title, picture when there is one, and description.
 */
package com.vallevan.message.bus.view.custom.assistant;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallevan.message.bus.entity.CustomMessageInfo;
import com.vallevan.message.bus.kind.CustomMessage;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.view.RootCustomView;

/**
 * 自定义消息（服务类）视图
 */
public class ServiceMessageView extends RootCustomView {

    public TextView titleText;
    public SimpleDraweeView thumbImage;
    public TextView descText;

    public ServiceMessageView(Context context) {
        super(context);
    }

    public ServiceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stacks title, picture and description vertically. The picture spans the full width at 120dp
     * high, which is 360 px at density 3.
     */
    @Override
    public void init() {
        setOrientation(VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleText = new TextView(getContext());
        addView(titleText);
        thumbImage = new SimpleDraweeView(getContext());
        addView(thumbImage, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * getResources().getDisplayMetrics().density)));
        descText = new TextView(getContext());
        addView(descText);
    }

    /**
     * The message must be a CustomMessage. With no parsed info the card is left as it was.
     */
    public void bindMessage(Message message, SimpleDraweeView avatar, int position) {
        // The cast throws if the message is not a CustomMessage.
        CustomMessageInfo infomation = ((CustomMessage) message).getCustomMessageInfo();
        if (infomation == null)
            return;
        titleText.setText(infomation.Title);
        // Each part is hidden when empty, so a card with only a description shows just that text.
        titleText.setVisibility(TextUtils.isEmpty(infomation.Title) ? View.GONE : View.VISIBLE);
        // Without a URL the picture is hidden, not cleared. It is set back to VISIBLE below
        // because an earlier bind may have hidden it.
        if (TextUtils.isEmpty(infomation.ThumbURL)) {
            thumbImage.setVisibility(View.GONE);
        } else {
            thumbImage.setVisibility(View.VISIBLE);
            thumbImage.setImageURI(infomation.ThumbURL);
        }
        descText.setText(infomation.Description);
        descText.setVisibility(TextUtils.isEmpty(infomation.Description) ? View.GONE : View.VISIBLE);
    }
}
