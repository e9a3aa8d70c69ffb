/*
 * Abstract base of the customer flow binding: it holds the two bound variables and the five
 * resolved TextViews, while CustomerAnalyzeImpl supplies the setters and turns the variables into
 * view content.
 */
package com.ixnerix.yst.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixnerix.yst.entity.company.vip.CustomerAnalyzeInfo;
import com.ixnerix.yst.helper.Clicker;

/**
 * Binding for activity_statistics_flow: the customer flow counts of a CustomerAnalyzeInfo, and the
 * Clicker that opens the full customer list.
 */
public abstract class CustomerAnalyze extends ViewDataBinding {

    // variables
    @Bindable
    protected CustomerAnalyzeInfo mInfo;
    /**
     * CustomerAnalyzeImpl passes this to setOnClickListener of lookAllCustomerText, so a Clicker
     * must be a View.OnClickListener, and null removes the listener.
     */
    @Bindable
    protected Clicker mClicker;
    // views
    @NonNull
    public final TextView customerCountText;
    @NonNull
    public final TextView newlyVipCountText;
    @NonNull
    public final TextView inCountText;
    @NonNull
    public final TextView buyCountText;
    @NonNull
    public final TextView lookAllCustomerText;

    /**
     * The five views come from the subclass in this fixed order; all are TextViews, so a swapped
     * argument still compiles but binds the wrong view.
     */
    protected CustomerAnalyze(Object _bindingComponent, View _root, int _localFieldCount
            , TextView customerCountText, TextView newlyVipCountText, TextView inCountText
            , TextView buyCountText, TextView lookAllCustomerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customerCountText = customerCountText;
        this.newlyVipCountText = newlyVipCountText;
        this.inCountText = inCountText;
        this.buyCountText = buyCountText;
        this.lookAllCustomerText = lookAllCustomerText;
    }

    public abstract void setInfo(@Nullable CustomerAnalyzeInfo info);

    public abstract void setClicker(@Nullable Clicker clicker);
}
