/*
 * Binding for the senior course catalog header with a single variable: setSeniorDetailInfo stores
 * it, sets bit 0x1 and schedules a rebind, and executeBindings snapshots and clears the flags
 * under the lock, then copies the name and the not-bought count into the two texts.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixnerix.yst.entity.lesson.senior.SeniorDetailInfo;

/**
 * Fills view_detail_senior_calate. All views are found by their tags: the root "layout/
 * view_detail_senior_calate_0", "binding_1" (name) and "binding_2" (not bought count).
 */
public class DetailCalateSeniorImpl extends DetailCalateSenior {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view here is found by id, so mapBindings gets no id table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final View mboundView0;
    /**
     * Bit 0x1 marks seniorDetailInfo as changed, 0x2 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public DetailCalateSeniorImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root (0), nameText (1) and notBuyCountText (2).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DetailCalateSeniorImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.notBuyCountText.setTag(null);
        setRootTag(root);
        // Makes the first pass fill both texts even if no info is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone suffices, since the 0x3 mask in executeBindings matches it.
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
        // Id 2 is the senior detail info, as in DetailSeniorImpl.
        if (2 == variableId) {
            setSeniorDetailInfo((SeniorDetailInfo) variable);
        }
        else {
            // Any other id is not a variable of this layout and is reported as unset.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSeniorDetailInfo(@Nullable SeniorDetailInfo SeniorDetailInfo) {
        this.mSeniorDetailInfo = SeniorDetailInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the same lock keeps a bit set by a concurrent setter for the next
            // pass.
            mDirtyFlags = 0;
        }
        SeniorDetailInfo seniorDetailInfo = mSeniorDetailInfo;
        String name = null;
        String notBuyCount = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With null info both strings stay null, and both texts are emptied.
                if (seniorDetailInfo != null) {
                    // The name is shown as is; a null name empties nameText.
                    name = seniorDetailInfo.name;
                    // String.valueOf turns a not_buy_count of 3 into "3".
                    notBuyCount = String.valueOf(seniorDetailInfo.not_buy_count);
                }
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.notBuyCountText, notBuyCount);
        }
    }
}
