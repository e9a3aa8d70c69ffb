/*
 * Concrete customer flow binding. The constructor resolves the views into a six-slot array, clears
 * their lookup tags and forces a full first bind. Each setter stores its variable, sets its bit in
 * mDirtyFlags under the object lock and schedules a rebind; executeBindings then takes and clears
 * all bits in one locked step and updates only the views whose bits are set.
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

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.vip.CustomerAnalyzeInfo;
import com.ixnerix.yst.helper.Clicker;

/**
 * Fills activity_statistics_flow. The root carries the tag "layout/activity_statistics_flow_0",
 * the four count texts the tags "binding_1" to "binding_4"; tv_look_all_customer is found by id.
 */
public class CustomerAnalyzeImpl extends CustomerAnalyze {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // tv_look_all_customer has no binding tag, so it is found by id and placed in slot 5 of
        // the bindings array.
        sViewsWithIds.put(R.id.tv_look_all_customer, 5);
    }
    @NonNull
    private final View mboundView0;
    /**
     * Bit 0x1 marks info as changed, 0x2 marks clicker, 0x4 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public CustomerAnalyzeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root (0), the four tagged count texts (1 to 4) and the id-mapped view
        // (5).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CustomerAnalyzeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (View) bindings[0];
        // The lookup tags are removed once the views are resolved; lookAllCustomerText is not
        // touched because it was found by id, not by tag.
        this.mboundView0.setTag(null);
        this.customerCountText.setTag(null);
        this.newlyVipCountText.setTag(null);
        this.inCountText.setTag(null);
        this.buyCountText.setTag(null);
        setRootTag(root);
        // Makes the first pass fill every view, even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough: 0x4 is matched by both masks in executeBindings, so
                // it already covers info and clicker.
                mDirtyFlags = 0x4L;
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
        // Ids follow InnerBrLookup: 3 "info", 1 "clicker".
        if (3 == variableId) {
            setInfo((CustomerAnalyzeInfo) variable);
        }
        else if (1 == variableId) {
            setClicker((Clicker) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfo(@Nullable CustomerAnalyzeInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            // The field is written before the bit is set under the lock, so a pass that reads the
            // bit under the same lock also sees the new value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setClicker(@Nullable Clicker Clicker) {
        this.mClicker = Clicker;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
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
            // Taking and clearing the bits in one locked step means a setter running during this
            // pass sets a fresh bit and gets its own pass instead of being lost.
            mDirtyFlags = 0;
        }
        CustomerAnalyzeInfo info = mInfo;
        Clicker clicker = mClicker;
        String customerCount = null;
        String newlyVipCount = null;
        String inCount = null;
        // Example: after only setClicker, dirtyFlags is 0x2; 0x2 & 0x5 is 0, so the counts are
        // left as shown, and 0x2 & 0x6 is nonzero, so only the listener is reset.
        String buyCount = null;

        // 0x5: info changed or a full rebind
        if ((dirtyFlags & 0x5L) != 0) {
                if (info != null) {
                    customerCount = String.valueOf(info.getCustomerCount());
                    newlyVipCount = String.valueOf(info.getNewlyVipCount());
                    inCount = String.valueOf(info.getInCount());
                    buyCount = String.valueOf(info.getBuyCount());
                }
            // The adapter's setText skips the update when the shown text already matches, so
            // rebinding unchanged counts does no work on the view; null empties the text.
            TextViewBindingAdapter.setText(this.customerCountText, customerCount);
            TextViewBindingAdapter.setText(this.newlyVipCountText, newlyVipCount);
            TextViewBindingAdapter.setText(this.inCountText, inCount);
            TextViewBindingAdapter.setText(this.buyCountText, buyCount);
        }
        // 0x6: clicker changed or a full rebind
        if ((dirtyFlags & 0x6L) != 0) {
            this.lookAllCustomerText.setOnClickListener(clicker);
        }
    }
}
