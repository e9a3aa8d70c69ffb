/*
 * Draws a chat bubble for custom messages on either side of the conversation. addMessageViews
 * inflates one copy of the same notification layout per side and keeps that copy's service and
 * share views. fillContent then picks the side through isSelfMessage, shows either the service or
 * the share view according to the custom mode, binds the message, and sets a click listener where
 * the mode calls for one. Unknown modes replace the left content with a not-supported view, and
 * the next fillContent puts the left content back. Clicks post a Custom click event with the
 * current position.
 */
package com.vallevan.message.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vallevan.message.R;
import com.vallevan.message.bus.entity.MessageonClickState;
import com.vallevan.message.bus.kind.CustomMessage;
import com.vallevan.message.bus.listener.ClickType;
import com.vallevan.message.bus.view.custom.YstShareItemView;
import com.vallevan.message.bus.view.custom.assistant.ServiceMessageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义消息
 */

public class CustomMessageView extends RootMessageView implements View.OnClickListener{

    /**
     * getChildView fills the left fields and getRightChildView the right ones; fillContent
     * dereferences them, so addMessageViews must have run first.
     */
    public ServiceMessageView leftServiceView;
    public ServiceMessageView rightServiceView;

    public YstShareItemView leftShareView;
    public YstShareItemView rightShareView;

    /**
     * Kept so fillContent can re-attach it after showNotSupported has removed it from the left
     * container.
     */
    private View leftChildView;

    public CustomMessageView(Context context) {
        super(context);
    }

    public CustomMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置部分布局显示或隐藏
     *
     * @param serviceVis 购物make service layout 是否显示
     * @param shareVis 分享生意layout 是否显示
     */
    public final void setChildVisibilities(int serviceVis, int shareVis) {
        // Own messages use the right-hand views and others the left; the views on the other side
        // are left untouched.
        if (isSelfMessage()) {
            rightServiceView.setVisibility(serviceVis);
            rightShareView.setVisibility(shareVis);
        } else {
            leftServiceView.setVisibility(serviceVis);
            leftShareView.setVisibility(shareVis);
        }
    }

    @Override
    public View getChildView() {
        // Inflated without a parent so addMessageViews can attach it. Each call also overwrites
        // the left fields, so a second call would point them at a view that is not shown.
        View custommess = LayoutInflater.from(getContext()).inflate(R.layout.item_custom_notification, null);
        ServiceMessageView leftserview = (ServiceMessageView) custommess.findViewById(R.id.custom_service_view);
        YstShareItemView leftshareview = (YstShareItemView) custommess.findViewById(R.id.custom_share_view);
        leftServiceView = leftserview;
        leftShareView = leftshareview;
        return custommess;
    }

    @Override
    public void addMessageViews() {
        // The left content is kept in a field, while the right one is only attached.
        leftChildView = getChildView();
        getLeftMessage().addView(leftChildView);
        View rightChildView = getRightChildView();
        getRightMessage().addView(rightChildView);
    }

    @Override
    public void fillContent() {
        // A null parent means showNotSupported removed it; the not-supported preview is cleared
        // before the original content is re-added.
        if (leftChildView != null && leftChildView.getParent() == null) {
            getLeftMessage().removeAllViews();
            getLeftMessage().addView(leftChildView);
        }
        // Assumes message is a CustomMessage; any other kind fails at this cast.
        int customType = ((CustomMessage) message).getCustomMode();
        switch (customType){
            case 1:
            case 3:
            case 15:
            case 16:
            case 17:
                // Shows the service view and hides the share view on the message's side; the bind
                // receives that side's avatar.
                setChildVisibilities(View.VISIBLE, View.GONE);     //服务类自定义消息
                if (isSelfMessage()) {
                    getRightMessage().setOnClickListener(this);
                    rightServiceView.bindMessage(message, rightAvatar, position);
                } else {
                    getLeftMessage().setOnClickListener(this);
                    leftServiceView.bindMessage(message, leftAvatar, position);
                }
                break;
            case 2:
                setChildVisibilities(View.VISIBLE, View.GONE);     //服务类自定义消息，不设置点击事件
                if (isSelfMessage()) {
                    rightServiceView.bindMessage(message, rightAvatar, position);
                } else {
                    leftServiceView.bindMessage(message, leftAvatar, position);
                }
                break;
            case 13:                       //生意类自定义消息
                // The share view is shown and the service view hidden, then bound on the message's
                // side.
                setChildVisibilities(View.GONE, View.VISIBLE);
                if (isSelfMessage()) {
                    getRightMessage().setOnClickListener(this);
                    rightShareView.bindMessage(message, rightAvatar, position);
                } else {
                    getLeftMessage().setOnClickListener(this);
                    leftShareView.bindMessage(message, leftAvatar, position);
                }
                break;
            // Modes 25 and 30 behave the same as modes 1, 3 and 15 to 17.
            case 25:
            case 30:
                setChildVisibilities(View.VISIBLE, View.GONE);     //服务类自定义消息
                if (isSelfMessage()) {
                    getRightMessage().setOnClickListener(this);
                    rightServiceView.bindMessage(message, rightAvatar, position);
                } else {
                    getLeftMessage().setOnClickListener(this);
                    leftServiceView.bindMessage(message, leftAvatar, position);
                }
                break;
            default:
                // Hides both child views on the message's side; the not-supported view then goes
                // into the left container whatever the side.
                setChildVisibilities(View.GONE, View.GONE);
                showNotSupported();
                break;
        }
    }

    public final void showNotSupported(){//其他未识别类型
        // Removing all views also detaches leftChildView, which fillContent restores on the next
        // bind.
        getLeftMessage().removeAllViews();
        // A new preview is inflated on each call.
        View preview = LayoutInflater.from(getContext()).inflate(R.layout.item_not_support, null);
        getLeftMessage().addView(preview);
    }

    /**
     * Right-side counterpart of getChildView; only the left content is ever removed, so this view
     * is not kept in a field.
     */
    public View getRightChildView() {
        View custommess = LayoutInflater.from(getContext()).inflate(R.layout.item_custom_notification, null);
        ServiceMessageView rightserview = (ServiceMessageView) custommess.findViewById(R.id.custom_service_view);
        YstShareItemView rightshareview = (YstShareItemView) custommess.findViewById(R.id.custom_share_view);
        rightServiceView = rightserview;
        rightShareView = rightshareview;
        return custommess;
    }

    @Override
    public void onClick(View view) {
        // Uses the position field as it is when the click happens.
        EventBus.getDefault().post(new MessageonClickState(ClickType.Custom, //custom item被点击
                position));
    }
}
