/*
 * Declares the binding for a page made of a toolbar, six MineSettingItemView rows and a state
 * view, plus one @Bindable Clicker. The constructor stores each view in a final field in argument
 * order. setClicker is abstract, so storing the Clicker and wiring it to clicks falls to a
 * subclass. No data variable is bound, so the rows' contents are not set through this class.
 */
package com.ixnerix.yst.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VipBase extends ViewDataBinding {

    // variables
    @Bindable
    public com.ixnerix.yst.helper.Clicker mClicker;
    // views
    @NonNull
    public final com.ixnerix.yst.weight.ToolbarView toolbar;
    @NonNull
    public final com.ixnerix.yst.weight.item.MineSettingItemView firstSettingItem;
    @NonNull
    public final com.ixnerix.yst.weight.item.MineSettingItemView secondSettingItem;
    @NonNull
    public final com.ixnerix.yst.weight.item.MineSettingItemView thirdSettingItem;
    @NonNull
    public final com.ixnerix.yst.weight.item.MineSettingItemView fourthSettingItem;
    @NonNull
    public final com.ixnerix.yst.weight.item.MineSettingItemView fifthSettingItem;
    @NonNull
    public final com.ixnerix.yst.weight.item.MineSettingItemView sixthSettingItem;
    @NonNull
    public final com.ixnerix.yst.weight.MultiStateView stateView;

    /**
     * Parameters come in the order toolbar, first to sixth item, then stateView. A subclass may
     * take them from any slots, and because all six rows share one type, two swapped arguments
     * compile and quietly put the wrong row in a field.
     */
    public VipBase(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixnerix.yst.weight.ToolbarView toolbar, com.ixnerix.yst.weight.item.MineSettingItemView firstSettingItem, com.ixnerix.yst.weight.item.MineSettingItemView secondSettingItem, com.ixnerix.yst.weight.item.MineSettingItemView thirdSettingItem, com.ixnerix.yst.weight.item.MineSettingItemView fourthSettingItem, com.ixnerix.yst.weight.item.MineSettingItemView fifthSettingItem, com.ixnerix.yst.weight.item.MineSettingItemView sixthSettingItem, com.ixnerix.yst.weight.MultiStateView stateView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.firstSettingItem = firstSettingItem;
        this.secondSettingItem = secondSettingItem;
        this.thirdSettingItem = thirdSettingItem;
        this.fourthSettingItem = fourthSettingItem;
        this.fifthSettingItem = fifthSettingItem;
        this.sixthSettingItem = sixthSettingItem;
        this.stateView = stateView;
    }
    public abstract void setClicker(@Nullable com.ixnerix.yst.helper.Clicker clicker);
}
