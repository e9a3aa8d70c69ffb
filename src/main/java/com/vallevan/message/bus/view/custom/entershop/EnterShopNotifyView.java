/*
 * Shows a custom message announcing that a customer entered the shop. init inflates the layout
 * into this view and caches its child views. bindMessage then fills those views from the message's
 * CustomMessageInfo, so init has to run before any bind. Customers with a nonzero CustomerID get
 * their name plus optional tag and recent-purchase rows, while others get a new-customer label
 * with the attribute block hidden. Tapping the detail text posts a click event carrying the
 * position from the latest bind.
 */
package com.vallevan.message.bus.view.custom.entershop;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallevan.message.R;
import com.vallevan.message.bus.entity.CustomMessageInfo;
import com.vallevan.message.bus.entity.MessageonClickState;
import com.vallevan.message.bus.kind.CustomMessage;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.listener.ClickType;
import com.vallevan.message.bus.view.RootCustomView;
import com.vallevan.message.bus.view.custom.SubTextView;

import org.greenrobot.eventbus.EventBus;

import yst.vodjk.library.utils.glide.GlideLoader;

/**
 * 自定义消息（入店通知）视图
 */
public class EnterShopNotifyView extends RootCustomView implements View.OnClickListener {

    public View rootView;
    public CustomMessage customMessage;
    /**
     * List position from the latest bindMessage, posted with each click; it is 0 until the first
     * bind.
     */
    public int position;

    public ImageView avatarImage;
    public TextView detailText;
    public SubTextView nameText;
    public SubTextView sexText;
    public SubTextView ageText;

    public TextView allTagText;
    public LinearLayout tagLayout;
    public TextView nearlyBuyText;
    public LinearLayout buyLayout;
    public LinearLayout vipAttrLayout;

    public EnterShopNotifyView(Context context) {
        super(context);
    }

    public EnterShopNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        // With attachToRoot true the layout's children are added to this view and the returned
        // View is this view itself, so the later lookups search inside it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_entershop_message, this, true);
        bindInfoViews(rootView);
        bindTagViews(rootView);
    }

    public final void bindInfoViews(View rootView) {
        avatarImage = ((ImageView) rootView.findViewById(R.id.iv_nofi_header));
        nameText = ((SubTextView) rootView.findViewById(R.id.iv_nofi_name));
        sexText = ((SubTextView) rootView.findViewById(R.id.iv_nofi_sex));
        ageText = ((SubTextView) rootView.findViewById(R.id.iv_nofi_age));
        detailText = ((TextView) rootView.findViewById(R.id.txt_noti_detailo));
        // Only the detail text gets a listener; the other rows take no clicks from this class.
        detailText.setOnClickListener(this);
    }

    public final void bindTagViews(View rootView) {
        allTagText = ((TextView) rootView.findViewById(R.id.tv_all_tag));
        nearlyBuyText = ((TextView) rootView.findViewById(R.id.tv_nearly_buy));
        vipAttrLayout = ((LinearLayout) rootView.findViewById(R.id.linear_vip_attri));
        tagLayout = ((LinearLayout) rootView.findViewById(R.id.linear_tag));
        buyLayout = ((LinearLayout) rootView.findViewById(R.id.linear_buy));
    }

    /**
     * Expects a CustomMessage; any other Message type fails the cast with ClassCastException.
     * smallIcon is not used here.
     */
    public void bindMessage(Message message, final SimpleDraweeView smallIcon, int position) {
        this.position = position;
        customMessage = (CustomMessage) message;
        CustomMessageInfo infomation = customMessage.getCustomMessageInfo();

        // The same head_other drawable serves as the placeholder while loading and as the fallback
        // on failure.
        GlideLoader.loadImage(getContext(), avatarImage, infomation.Avatar, R.drawable.head_other, R.drawable.head_other);
        // Only the exact value "f" selects the first label; any other value, including "F" or an
        // empty string, selects the second.
        sexText.setContent(getStringRes(R.string.txt_sex), infomation.Sex.equals("f") ? "女" : "男");
        ageText.setContent(getStringRes(R.string.txt_age), String.valueOf(infomation.Age));

        vipAttrLayout.setVisibility(View.VISIBLE);
        if (infomation.CustomerID != 0) {//注册用户
            vipAttrLayout.setVisibility(View.VISIBLE);
            nameText.setContent(getStringRes(R.string.txt_name), infomation.Name);
            // Each optional row is hidden when its text is null or empty, rather than showing an
            // empty row.
            if (TextUtils.isEmpty(infomation.Tags)) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
                allTagText.setText(infomation.Tags);
            }

            if (TextUtils.isEmpty(infomation.OrderMedicines)) {
                buyLayout.setVisibility(View.GONE);
            } else {
                buyLayout.setVisibility(View.VISIBLE);
                nearlyBuyText.setText(infomation.OrderMedicines);
            }
            detailText.setText(getStringRes(R.string.txt_vip_detail));

        } else {
            vipAttrLayout.setVisibility(View.GONE);
            // A single space is passed as the value, so the row shows only the new-customer label.
            nameText.setContent(getStringRes(R.string.txt_newcustomer), " ");
            detailText.setText(getStringRes(R.string.txt_new_detail));
        }
    }

    @Override
    public void onClick(View view) {
        // The event carries only ClickType.Custom and the position, so subscribers must find the
        // message from the position.
        EventBus.getDefault().post(new MessageonClickState(ClickType.Custom, position));
    }
}
