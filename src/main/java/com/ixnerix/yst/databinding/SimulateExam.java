/*
 * Declares the binding for a layout that shows one SimulateInfo, keeping the toolbar, action view,
 * state view and submit button as final fields assigned once by the constructor. The two @Bindable
 * variables are stored by abstract setters, which a subclass implements so that it also marks them
 * dirty and rebinds.
 */
package com.ixnerix.yst.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class SimulateExam extends ViewDataBinding {

    // variables
    @Bindable
    public com.ixnerix.yst.entity.company.simulate.SimulateInfo mSimulateInfo;
    @Bindable
    public com.ixnerix.yst.helper.Clicker mClicker;
    // views
    @NonNull
    public final com.ixnerix.yst.weight.ToolbarView toolbar;
    @NonNull
    public final android.view.View actionView;
    @NonNull
    public final com.ixnerix.yst.weight.MultiStateView stateView;
    @NonNull
    public final android.widget.TextView submitButton;

    /**
     * The views arrive already looked up. _localFieldCount goes straight to ViewDataBinding as the
     * number of observable fields the subclass tracks.
     */
    public SimulateExam(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixnerix.yst.weight.ToolbarView toolbar, android.view.View actionView, com.ixnerix.yst.weight.MultiStateView stateView, android.widget.TextView submitButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.actionView = actionView;
        this.stateView = stateView;
        this.submitButton = submitButton;
    }
    public abstract void setSimulateInfo(@Nullable com.ixnerix.yst.entity.company.simulate.SimulateInfo simulateInfo);

    public abstract void setClicker(@Nullable com.ixnerix.yst.helper.Clicker clicker);
}
