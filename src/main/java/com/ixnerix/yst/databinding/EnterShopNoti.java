/*
 * Declares the views and bindable variables of the enter-shop notification layout;
 * EnterShopNotiImpl casts views from the inflated layout, passes them to this constructor and
 * implements the two setters that store a notification info and a click handler.
 */
package com.ixnerix.yst.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixnerix.yst.entity.company.vip.NotifiEnterShopInfo;
import com.ixnerix.yst.helper.Clicker;
import com.ixnerix.yst.weight.ToolbarView;
import com.vallevan.message.bus.view.custom.SubTextView;

public abstract class EnterShopNoti extends ViewDataBinding {

    @NonNull
    public final SubTextView subTitle;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final SubTextView subTime;

    @NonNull
    public final SubTextView subTag;

    @NonNull
    public final ToolbarView toolbar;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView timeText;

    /**
     * Source of the time and tag texts, read when the binding pass runs; may be null.
     */
    @Bindable
    public NotifiEnterShopInfo mEnterShopInfo;

    /**
     * Click handler for the action text; may be null, in which case clicks are dropped.
     */
    @Bindable
    public Clicker mClicker;

    /**
     * Each view is stored once and never reassigned; the toolbar arrives under the parameter name
     * PercentWidthToolbar.
     */
    public EnterShopNoti(Object _bindingComponent, View _root, int _localFieldCount, SubTextView subTitle, ImageView headerImage, SubTextView subTime, SubTextView subTag, ToolbarView PercentWidthToolbar, LinearLayout contentLayout, TextView actionText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subTitle = subTitle;
        this.headerImage = headerImage;
        this.subTime = subTime;
        this.subTag = subTag;
        this.toolbar = PercentWidthToolbar;
        this.contentLayout = contentLayout;
        this.actionText = actionText;
        this.timeText = timeText;
    }

    public abstract void setEnterShopInfo(@Nullable NotifiEnterShopInfo enterShopInfo);

    public abstract void setClicker(@Nullable Clicker clicker);

}
