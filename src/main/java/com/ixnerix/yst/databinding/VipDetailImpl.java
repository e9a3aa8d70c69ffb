/*
 * Binds a member-detail layout. The constructor pulls views out of a 17-slot array filled by
 * ViewDataBinding.mapBindings, hands most of them to VipDetail and keeps the two outer layouts
 * itself. Three row views get click listeners with source ids 1 to 3, and each click comes back to
 * _internalCallbackOnClick, which passes the clicked view to whatever Clicker is set at that
 * moment. Setters and invalidateAll raise bits in mDirtyFlags under the object lock and request a
 * rebind. executeBindings later consumes those bits, and only the 0x4 bit attaches listeners.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnerix.yst.entity.company.vip.VipDetailInfo;
import com.ixnerix.yst.generated.callback.OnClickListener;
import com.ixnerix.yst.helper.Clicker;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.ToolbarView;
import com.ixnerix.yst.weight.item.MineSettingItemView;

import yst.ixnerix.library.weight.LabelsView;

public class VipDetailImpl extends VipDetail implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131297097, 7);
        sViewsWithIds.put(2131298066, 8);
        sViewsWithIds.put(2131297092, 9);
        sViewsWithIds.put(2131298539, 10);
        sViewsWithIds.put(2131297542, 11);
        sViewsWithIds.put(2131296544, 12);
        sViewsWithIds.put(2131298754, 13);
        sViewsWithIds.put(2131298755, 14);
        sViewsWithIds.put(2131297540, 15);
        sViewsWithIds.put(2131297543, 16);
    }
    // pending rebind flags; -1 marks everything dirty until the first invalidateAll
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LinearLayout vipRootLayout;
    @NonNull
    public final LinearLayout vipContentLayout;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback5;
    @Nullable
    public final View.OnClickListener mCallback4;
    @Nullable
    public final View.OnClickListener mCallback3;

    public VipDetailImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 17 covers slots 0 to 16, where 16 is the highest slot in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public VipDetailImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[12]
            , (LabelsView) bindings[9]
            , (ToolbarView) bindings[7]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[3]
            , (MineSettingItemView) bindings[15]
            , (MineSettingItemView) bindings[11]
            , (MineSettingItemView) bindings[16]
            , (MineSettingItemView) bindings[2]
            , (MultiStateView) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            );
        // Clears each captured view's tag, then setRootTag associates this binding with the root
        // view.
        this.labelsView.setTag(null);
        this.toolbarView.setTag(null);
        this.vipRootLayout = (LinearLayout) bindings[0];
        this.vipRootLayout.setTag(null);
        this.vipContentLayout = (LinearLayout) bindings[1];
        this.vipContentLayout.setTag(null);
        this.settingItemOne.setTag(null);
        this.settingItemThree.setTag(null);
        this.settingItemTwo.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 2);
        mCallback4 = new OnClickListener(this, 3);
        mCallback3 = new OnClickListener(this, 1);
        // Must come after the listener fields are assigned, because the rebind it requests
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, so the initial -1 becomes just the full-rebind
                // bit and executeBindings attaches the three listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x2 left by setClicker, until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 3 goes to the detail-info setter and id 1 to the clicker. Any other id changes
        // nothing and returns false.
        boolean variableSet = true;
        if (3 == variableId) {
            setVipDetailInfo((VipDetailInfo) variable);
        }
        else if (1 == variableId) {
            setClicker((Clicker) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVipDetailInfo(@Nullable VipDetailInfo VipDetailInfo) {
    }
    @Override
    public void setClicker(@Nullable Clicker Clicker) {
        // The listeners read mClicker at click time, so a new clicker needs no view update.
        // Example: flags 0x2 give 0x2 & 0x4 = 0, so the requested rebind changes no view.
        this.mClicker = Clicker;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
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
            // Snapshot and clear under the lock, so bits a setter raises after this point survive
            // for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-invalidate bit attaches the listeners, once per invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

            this.settingItemOne.setOnClickListener(mCallback3);
            this.settingItemThree.setOnClickListener(mCallback4);
            this.settingItemTwo.setOnClickListener(mCallback5);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // All three source ids do the same thing, so the Clicker can tell the rows apart only by
        // the view it receives.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                boolean hasClicker = false;
                Clicker clicker = mClicker;



                hasClicker = (clicker) != (null);
                // With no clicker set, the click is ignored. Reading mClicker once keeps the null
                // check and the call on the same reference.
                if (hasClicker) {


                    clicker.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                boolean hasClicker = false;
                Clicker clicker = mClicker;



                hasClicker = (clicker) != (null);
                if (hasClicker) {


                    clicker.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                boolean hasClicker = false;
                Clicker clicker = mClicker;



                hasClicker = (clicker) != (null);
                if (hasClicker) {


                    clicker.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
