/*
 * Abstract base of the VIP detail binding: two nullable variables, a VipDetailInfo and a Clicker,
 * plus 15 resolved views kept as public final fields set once in the constructor.
 */
package com.ixnerix.yst.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ixnerix.yst.entity.company.vip.VipDetailInfo;
import com.ixnerix.yst.helper.Clicker;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.ToolbarView;
import com.ixnerix.yst.weight.item.MineSettingItemView;
import yst.ixnerix.library.weight.LabelsView;

/**
 * Binding for activity_enter_detail: a VIP's detail page. The three setting items forward
 * their clicks to the bound Clicker.
 */
public abstract class VipDetail extends ViewDataBinding {

    // variables
    @Bindable
    protected VipDetailInfo mVipDetailInfo;
    /**
     * Independent of mVipDetailInfo; each has its own setter, and either may be null.
     */
    @Bindable
    protected Clicker mClicker;
    // views
    @NonNull
    public final LinearLayout baseInfoLayout;
    @NonNull
    public final LabelsView labelsView;
    @NonNull
    public final ToolbarView toolbarView;
    /**
     * layoutLabels and layoutTags are adjacent LinearLayouts, distinct from labelsView, which is a
     * LabelsView.
     */
    @NonNull
    public final LinearLayout layoutLabels;
    @NonNull
    public final LinearLayout layoutTags;
    /**
     * The four setting items are declared and passed in the order Four, One, Three, Two, not
     * numerically; a subclass must follow this order or the items get each other's views.
     */
    @NonNull
    public final MineSettingItemView settingItemFour;
    @NonNull
    public final MineSettingItemView settingItemOne;
    @NonNull
    public final MineSettingItemView settingItemThree;
    @NonNull
    public final MineSettingItemView settingItemTwo;
    @NonNull
    public final MultiStateView stateView;
    /**
     * textCardNum, textMobile, textName, textVipLevel and textVipType are five adjacent TextViews
     * at the end of the constructor, so a swap compiles unnoticed.
     */
    @NonNull
    public final TextView textCardNum;
    @NonNull
    public final TextView textMobile;
    @NonNull
    public final TextView textName;
    @NonNull
    public final TextView textVipLevel;
    @NonNull
    public final TextView textVipType;

    /**
     * Fifteen views in fixed order; _localFieldCount sizes the base class's table of watched
     * observable fields.
     */
    protected VipDetail(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout baseInfoLayout, LabelsView labelsView, ToolbarView toolbarView, LinearLayout layoutLabels
            , LinearLayout layoutTags, MineSettingItemView settingItemFour, MineSettingItemView settingItemOne, MineSettingItemView settingItemThree
            , MineSettingItemView settingItemTwo, MultiStateView stateView, TextView textCardNum, TextView textMobile
            , TextView textName, TextView textVipLevel, TextView textVipType
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.baseInfoLayout = baseInfoLayout;
        this.labelsView = labelsView;
        this.toolbarView = toolbarView;
        this.layoutLabels = layoutLabels;
        this.layoutTags = layoutTags;
        this.settingItemFour = settingItemFour;
        this.settingItemOne = settingItemOne;
        this.settingItemThree = settingItemThree;
        this.settingItemTwo = settingItemTwo;
        this.stateView = stateView;
        this.textCardNum = textCardNum;
        this.textMobile = textMobile;
        this.textName = textName;
        this.textVipLevel = textVipLevel;
        this.textVipType = textVipType;
    }

    /**
     * Both setters accept null, and callers may set the info and the Clicker separately.
     */
    public abstract void setVipDetailInfo(@Nullable VipDetailInfo vipDetailInfo);

    public abstract void setClicker(@Nullable Clicker clicker);


}
