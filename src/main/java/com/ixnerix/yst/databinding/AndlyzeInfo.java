/*
 * Abstract data-binding class for a customer analysis screen. It keeps ten views as final fields,
 * among them a toolbar, a multi-state container, a tab layout, a scroll view, a chat view and four
 * text views. It also holds two bindable variables, a CustomerAnalyzeInfo and a Clicker.
 * Subclasses supply the setters that store those variables and refresh the views bound to them.
 */
package com.ixnerix.yst.databinding;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayoutView;
import com.ixnerix.yst.entity.company.vip.CustomerAnalyzeInfo;
import com.ixnerix.yst.helper.Clicker;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.ToolbarView;
import com.ixnerix.yst.weight.flowing.FlowingChatView;

public abstract class AndlyzeInfo extends ViewDataBinding {

    /**
     * The two bindable variables can only be set through setAnalyzeInfo and setClicker, whose
     * bodies live in the implementing subclass.
     */
    @Bindable
    protected CustomerAnalyzeInfo mAnalyzeInfo;
    @Bindable
    protected Clicker mClicker;
    @NonNull
    public final FlowingChatView flowingChat;
    @NonNull
    public final ToolbarView toolbar;
    @NonNull
    public final MultiStateView multiStateView;
    @NonNull
    public final View contentView;
    @NonNull
    public final SmartTabLayoutView smartTabLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final TextView detailText;

    /**
     * bindingComponent, root and localFieldCount are passed unchanged to ViewDataBinding. The ten
     * views are assigned once and, being final, never change for the life of the binding.
     */
    protected AndlyzeInfo(DataBindingComponent bindingComponent, View root, int localFieldCount
            , FlowingChatView flowingChat, ToolbarView toolbar, MultiStateView multiStateView
            , View contentView, SmartTabLayoutView smartTabLayout, ScrollView scrollView
            , TextView titleText, TextView subtitleText, TextView summaryText, TextView detailText) {
        super(bindingComponent, root, localFieldCount);
        this.flowingChat = flowingChat;
        this.toolbar = toolbar;
        this.multiStateView = multiStateView;
        this.contentView = contentView;
        this.smartTabLayout = smartTabLayout;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.summaryText = summaryText;
        this.detailText = detailText;

    }

    /**
     * Both setters accept null, as their annotations state.
     */
    public abstract void setAnalyzeInfo(@Nullable CustomerAnalyzeInfo analyzeInfo);

    public abstract void setClicker(@Nullable Clicker clicker);
}
