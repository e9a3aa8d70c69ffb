/*
 * Fills a task detail layout from one TaskDetailInfo: a name, a start-end time range and two money
 * texts, each money text prefixed by a string resource. setTaskDetailInfo stores the info, sets
 * dirty bit 0x1 and requests a rebind. executeBindings takes and clears the bits, reads the info's
 * public fields and writes the four texts. No click listeners are created. The toolbar, state
 * view, progress bar and recycler view are only located and exposed as fields, and nothing is
 * bound to them here.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnerix.yst.R;

public class TaskDetailImpl extends TaskDetail {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slots 5 to 8 are found by view id and become toolbar, stateView, progressBar and
        // recyclerView in the constructor.
        viewIds.put(2131297097, 5);
        viewIds.put(2131297620, 6);
        viewIds.put(2131297722, 7);
        viewIds.put(2131297773, 8);
    }
    // dirty flags of pending bindings
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView timeRangeText;

    public TaskDetailImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has nine slots, 0 to 8; slots 0 to 4 hold tagged views whose tags are cleared
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIds));
    }
    public TaskDetailImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixnerix.yst.weight.ToolbarView) bindings[5]
            , (com.ixnerix.yst.weight.MultiStateView) bindings[6]
            , (yst.ixnerix.library.weight.TextProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.timeRangeText = (android.widget.TextView) bindings[2];
        this.timeRangeText.setTag(null);
        // finishedMoneyText and targetMoneyText are the inherited fields taken from slots 4 and 3,
        // and their tags are cleared the same way as the local views'.
        this.finishedMoneyText.setTag(null);
        this.targetMoneyText.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass writes all four texts even if no info is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means full invalidation; together with 0x1 it forms the 0x3 mask that
                // executeBindings checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is accepted. Any other id returns false, and a value that is not a
        // TaskDetailInfo throws ClassCastException.
        if (3 == variableId) {
            setTaskDetailInfo((com.ixnerix.yst.entity.company.vip.TaskDetailInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTaskDetailInfo(@Nullable com.ixnerix.yst.entity.company.vip.TaskDetailInfo TaskDetailInfo) {
        this.mTaskDetailInfo = TaskDetailInfo;
        synchronized(this) {
            // Marks the info as changed. The field is assigned first, so the pass that later reads
            // mTaskDetailInfo sees the new value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags under the lock lets a concurrent setTaskDetailInfo
            // leave a fresh bit for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field taskDetailInfo.targetMoney
        java.lang.String taskDetailInfoTargetMoney = null;
        // field taskDetailInfo
        com.ixnerix.yst.entity.company.vip.TaskDetailInfo taskDetailInfo = mTaskDetailInfo;
        // field (taskDetailInfo.startTime) + ("-")
        java.lang.String _taskDetailInfo_startTime = null;
        // field taskDetailInfo.name
        java.lang.String taskDetailInfoName = null;
        // field (targetMoneyText.getResources().getString(R.string.txt_taget_money)) + (taskDetailInfoTargetMoney)
        java.lang.String _targetMoneyText_getResources_getString_R_string_txt_taget_money_taskDetailInfoTargetMoney = null;
        // field taskDetailInfo.finishMoney
        java.lang.String taskDetailInfoFinishMoney = null;
        // field taskDetailInfo.startTime
        java.lang.String taskDetailInfoStartTime = null;
        // field (((taskDetailInfo.startTime) + ("-")) + (taskDetailInfo.endTime))
        java.lang.String _taskDetailInfo_startTime_taskDetailInfo_endTime = null;
        // field (finishedMoneyText.getResources().getString(R.string.txt_taget_overed)) + (taskDetailInfoFinishMoney)
        java.lang.String _finishedMoneyText_getResources_getString_R_string_txt_taget_overed_taskDetailInfoFinishMoney = null;
        // field taskDetailInfo.endTime
        java.lang.String taskDetailInfoEndTime = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // The fields are read directly rather than through getters; with a null info all
                // five stay null.
                if (taskDetailInfo != null) {
                    // read taskDetailInfo.targetMoney
                    taskDetailInfoTargetMoney = taskDetailInfo.targetMoney;
                    // read taskDetailInfo.name
                    taskDetailInfoName = taskDetailInfo.name;
                    // read taskDetailInfo.endTime
                    taskDetailInfoEndTime = taskDetailInfo.endTime;
                    // read taskDetailInfo.startTime
                    taskDetailInfoStartTime = taskDetailInfo.startTime;
                    // read taskDetailInfo.finishMoney
                    taskDetailInfoFinishMoney = taskDetailInfo.finishMoney;
                }

                // read (targetMoneyText.getResources().getString(R.string.txt_taget_money)) + (taskDetailInfoTargetMoney)
                _targetMoneyText_getResources_getString_R_string_txt_taget_money_taskDetailInfoTargetMoney = (targetMoneyText.getResources().getString(R.string.txt_taget_money)) + (taskDetailInfoTargetMoney);
                // read (taskDetailInfoStartTime) + ("-")
                _taskDetailInfo_startTime = (taskDetailInfoStartTime) + ("-");
                // read (finishedMoneyText.getResources().getString(R.string.txt_taget_overed)) + (taskDetailInfoFinishMoney)
                _finishedMoneyText_getResources_getString_R_string_txt_taget_overed_taskDetailInfoFinishMoney = (finishedMoneyText.getResources().getString(R.string.txt_taget_overed)) + (taskDetailInfoFinishMoney);
                // read ((taskDetailInfo.startTime) + ("-")) + (taskDetailInfo.endTime)
                _taskDetailInfo_startTime_taskDetailInfo_endTime = (_taskDetailInfo_startTime) + (taskDetailInfoEndTime);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, taskDetailInfoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeRangeText, _taskDetailInfo_startTime_taskDetailInfo_endTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.finishedMoneyText, _finishedMoneyText_getResources_getString_R_string_txt_taget_overed_taskDetailInfoFinishMoney);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.targetMoneyText, _targetMoneyText_getResources_getString_R_string_txt_taget_money_taskDetailInfoTargetMoney);
        }
    }
}
