/*
 * Declares the binding for a task detail layout, holding a TaskDetailInfo variable along with the
 * toolbar, state view, text progress bar, recycler view and two money texts. The constructor
 * assigns each view once to a final field. setTaskDetailInfo is left to a subclass, which must
 * store the value and schedule a refresh of the views.
 */
package com.ixnerix.yst.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TaskDetail extends ViewDataBinding {

    // variables
    @Bindable
    public com.ixnerix.yst.entity.company.vip.TaskDetailInfo mTaskDetailInfo;
    // views
    @NonNull
    public final com.ixnerix.yst.weight.ToolbarView toolbar;
    @NonNull
    public final com.ixnerix.yst.weight.MultiStateView stateView;
    @NonNull
    public final yst.ixnerix.library.weight.TextProgressBar progressBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView finishedMoneyText;
    @NonNull
    public final android.widget.TextView targetMoneyText;

    /**
     * Arguments come in the order toolbar, stateView, progressBar, recyclerView,
     * finishedMoneyText, targetMoneyText, and a subclass must pass its looked-up views in exactly
     * that order.
     */
    public TaskDetail(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixnerix.yst.weight.ToolbarView toolbar, com.ixnerix.yst.weight.MultiStateView stateView, yst.ixnerix.library.weight.TextProgressBar progressBar, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView finishedMoneyText, android.widget.TextView targetMoneyText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.stateView = stateView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.finishedMoneyText = finishedMoneyText;
        this.targetMoneyText = targetMoneyText;
    }
    public abstract void setTaskDetailInfo(@Nullable com.ixnerix.yst.entity.company.vip.TaskDetailInfo taskDetailInfo);
}
