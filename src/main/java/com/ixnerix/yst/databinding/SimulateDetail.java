/*
 * Declares ten views of a simulate-detail layout and two bindable variables, a SimulateInfo and a
 * Clicker; being abstract, it leaves both setters to a subclass, which supplies the views through
 * the constructor.
 */
package com.ixnerix.yst.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixnerix.yst.entity.company.simulate.SimulateInfo;
import com.ixnerix.yst.helper.Clicker;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.ToolbarView;

public abstract class SimulateDetail extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final ToolbarView toolbar;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final MultiStateView stateView;

    @NonNull
    public final TextView footerText;

    /**
     * Current info, null until a setter stores one.
     */
    @Bindable
    public SimulateInfo mSimulateInfo;

    /**
     * Click handler; may be null.
     */
    @Bindable
    public Clicker mClicker;

    /**
     * Stores the views in parameter order, with PercentWidthToolbar and multiStateView becoming
     * the fields toolbar and stateView; none of the ten fields is reassigned afterwards.
     */
    public SimulateDetail(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView nameText, TextView priceText, ToolbarView PercentWidthToolbar, LinearLayout contentLayout, ProgressBar progressBar, TextView statusText, TextView actionText, MultiStateView multiStateView, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.nameText = nameText;
        this.priceText = priceText;
        this.toolbar = PercentWidthToolbar;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.actionText = actionText;
        this.stateView = multiStateView;
        this.footerText = footerText;
    }

    public abstract void setSimulateInfo(@Nullable SimulateInfo simulateInfo);

    public abstract void setClicker(@Nullable Clicker clicker);

}
