/*
 * Renders one row for a custom system-style message: it resets the row, shows the time line, then
 * picks the child view to show from the custom mode. Notification-type modes bind the notify view,
 * money modes bind the money-change view, mode 29 binds the enter-shop view, modes 11 and 12 show
 * only a tip text, and mode 10 hides the row. Because a row is rebound many times, setMessage
 * restores the tip and row visibility at the start of every call.
 */
package com.vallevan.message.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevan.message.R;
import com.vallevan.message.bus.entity.MessageonClickState;
import com.vallevan.message.bus.kind.CustomMessage;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.listener.ClickType;
import com.vallevan.message.bus.utils.TimeUtil;
import com.vallevan.message.bus.view.custom.entershop.EnterShopNotifyView;
import com.vallevan.message.bus.view.custom.money.MoneyChangeView;
import com.vallevan.message.bus.view.custom.notify.NotifyMessageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义消息整体布局
 */

public class CustomMessageSigleView extends RelativeLayout {

    /**
     * Child views of the row. setMessage makes at most one of the three message views visible,
     * chosen by custom mode.
     */
    public View itemView;
    public TextView tipsView;
    public TextView systemTextView;
    public NotifyMessageView notifyView;
    public MoneyChangeView moneyChangeView;
    public EnterShopNotifyView enterShopView;


    /**
     * Delegates to the two-argument constructor with no attributes, so both paths inflate the
     * layout.
     */
    public CustomMessageSigleView(Context context) {
        this(context, null);
    }

    public CustomMessageSigleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Called once from the constructor; setMessage and setVisibilities rely on the fields found
     * here.
     */
    public final void initViews(Context context) {
        // With attachToRoot set to true, inflate returns this layout itself rather than the inner
        // root, so hiding itemView hides the whole row.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_message_sigle, this, true);
        tipsView = (TextView) itemView.findViewById(R.id.txt_chehui);
        systemTextView = (TextView) itemView.findViewById(R.id.systemessage);
        moneyChangeView = (MoneyChangeView) itemView.findViewById(R.id.custom_moeny_change);
        notifyView = (NotifyMessageView) itemView.findViewById(R.id.custom_notify_view);
        enterShopView = (EnterShopNotifyView) itemView.findViewById(R.id.custom_entershop_noti);
    }

    /**
     * Binds one message at the given list position; the click lambdas capture position, so a click
     * reports the position of the latest bind.
     */
    public void setMessage(final Message msg, int position) {
        // Reset first because only modes 11 and 12 show the tip; without this a reused row would
        // keep an old tip.
        tipsView.setVisibility(View.GONE);
        // Undoes the mode 10 case, which hides the whole row; a reused row would otherwise stay
        // invisible for every later message.
        itemView.setVisibility(View.VISIBLE);
        boolean hasTime = msg.getHasTime();
        // The time line appears only for messages flagged hasTime, but its text is still formatted
        // on every bind.
        systemTextView.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        systemTextView.setText(TimeUtil.formatTime(msg.getMessage().timestamp()));

        // Non-custom messages and unlisted modes stop after the time line, leaving the three child
        // views as the previous bind left them.
        if (msg instanceof CustomMessage) {
            CustomMessage custommsg = (CustomMessage) msg;
            switch (custommsg.getCustomMode()) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 14:
                case 23:
                case 24:
                case 26:
                case 27:
                case 28:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    setVisibilities(View.VISIBLE, View.GONE, View.GONE);     //普通通知类消息
                    notifyView.bindMessage(msg, null, position);
                    // A new listener on each bind replaces the old one, so the posted event
                    // carries this bind's position.
                    notifyView.setOnClickListener(v -> {
                        EventBus.getDefault().post(new MessageonClickState(ClickType.Custom, //custom item被点击
                                position));
                    });
                    break;
                case 11:
                case 12:
                    setVisibilities(View.GONE, View.GONE, View.GONE);
                    // Modes 11 and 12 hide all three child views and show only the description
                    // text in the tip view.
                    setCustomTipsInfo(custommsg.getCustomMessageInfo().Description); //公告类、异常提示信息
                    break;
                case 10:
                    // Hides the whole row; the next setMessage call makes it visible again.
                    itemView.setVisibility(View.GONE);
                    break;
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                    setVisibilities(View.GONE, View.VISIBLE, View.GONE);
                    moneyChangeView.bindMessage(msg, null, position);
                    // Mode 22 binds like 18 to 21 but clears the listener, which matters because a
                    // reused money view may still hold one from an earlier bind.
                    if (custommsg.getCustomMode() != 22) {
                        moneyChangeView.setOnClickListener(v -> {
                            EventBus.getDefault().post(new MessageonClickState(ClickType.Custom, //custom item被点击
                                    position));
                        });
                    } else {
                        moneyChangeView.setOnClickListener(null);
                    }
                    break;
                case 29:
                    // Mode 29 sets no click listener on the enter-shop view.
                    setVisibilities(View.GONE, View.GONE, View.VISIBLE);
                    enterShopView.bindMessage(msg, null, position);
                    break;
            }
        }
    }

    /**
     * Arguments are in the order notify, money, enter-shop; each is a View visibility constant.
     */
    public final void setVisibilities(int notifyVis, int moneyVis, int enterVis) {
        notifyView.setVisibility(notifyVis);
        moneyChangeView.setVisibility(moneyVis);
        enterShopView.setVisibility(enterVis);
    }

    /**
     * Makes the tip visible and sets its text; setMessage hides it again at the start of the next
     * bind.
     */
    public void setCustomTipsInfo(String Description) {
        tipsView.setVisibility(VISIBLE);
        tipsView.setText(Description);
    }
}
