/*
 * Wires four of the six setting rows to one Clicker. The constructor locates all the views,
 * creates four click listeners with source ids 1 to 4 and then invalidates. executeBindings
 * attaches those listeners on full invalidation, and each click goes through
 * _internalCallbackOnClick to whichever Clicker is current at that moment. setClicker only stores
 * the value and schedules a pass, since no view's content depends on it.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class VipBaseImpl extends VipBase  implements com.ixnerix.yst.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slots 5 to 8 are found by id and, per the constructor below, become toolbar, stateView,
        // thirdSettingItem and sixthSettingItem.
        viewIds.put(2131297097, 5);
        viewIds.put(2131298063, 6);
        viewIds.put(2131297517, 7);
        viewIds.put(2131297532, 8);
    }
    // dirty flags of pending bindings
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;

    public VipBaseImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIds));
    }
    public VipBaseImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to field: 5 toolbar, 3 first, 4 second, 7 third, 2 fourth, 1 fifth, 8 sixth, 6
        // stateView.
        super(bindingComponent, root, 0
            , (com.ixnerix.yst.weight.ToolbarView) bindings[5]
            , (com.ixnerix.yst.weight.item.MineSettingItemView) bindings[3]
            , (com.ixnerix.yst.weight.item.MineSettingItemView) bindings[4]
            , (com.ixnerix.yst.weight.item.MineSettingItemView) bindings[7]
            , (com.ixnerix.yst.weight.item.MineSettingItemView) bindings[2]
            , (com.ixnerix.yst.weight.item.MineSettingItemView) bindings[1]
            , (com.ixnerix.yst.weight.item.MineSettingItemView) bindings[8]
            , (com.ixnerix.yst.weight.MultiStateView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the tagged rows have their tags cleared; the third and sixth rows come from the
        // id-matched slots 7 and 8 and are left as they are.
        this.firstSettingItem.setTag(null);
        this.secondSettingItem.setTag(null);
        this.fourthSettingItem.setTag(null);
        this.fifthSettingItem.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.ixnerix.yst.generated.callback.OnClickListener(this, 1);
        mCallback5 = new com.ixnerix.yst.generated.callback.OnClickListener(this, 2);
        mCallback6 = new com.ixnerix.yst.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.ixnerix.yst.generated.callback.OnClickListener(this, 4);
        // Sets bit 0x2, the only bit executeBindings tests, so the first pass attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (1 == variableId) {
            setClicker((com.ixnerix.yst.helper.Clicker) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClicker(@Nullable com.ixnerix.yst.helper.Clicker Clicker) {
        this.mClicker = Clicker;
        synchronized(this) {
            // Bit 0x1 schedules a pass that changes nothing, since executeBindings acts only on
            // 0x2; the new Clicker is picked up on the next click.
            mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The resulting source ids are 3 for the first row, 4 for the second, 2 for the fourth
            // and 1 for the fifth; the third and sixth rows get no listener here.
            this.firstSettingItem.setOnClickListener(mCallback6);
            this.secondSettingItem.setOnClickListener(mCallback7);
            this.fourthSettingItem.setOnClickListener(mCallback5);
            this.fifthSettingItem.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clicker != null
        boolean clickerJavaLangObjectNull = false;
        // clicker
        com.ixnerix.yst.helper.Clicker clicker = mClicker;

        // All four ids lead to the same call, which passes the clicked row to the current Clicker
        // so it can tell rows apart by the view. A null Clicker drops the click.
        switch(sourceId) {
            case 4: {
                // clicker != null
                clickerJavaLangObjectNull = (clicker) != (null);
                if (clickerJavaLangObjectNull) {
                    clicker.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // clicker != null
                clickerJavaLangObjectNull = (clicker) != (null);
                if (clickerJavaLangObjectNull) {
                    clicker.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // clicker != null
                clickerJavaLangObjectNull = (clicker) != (null);
                if (clickerJavaLangObjectNull) {
                    clicker.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // clicker != null
                clickerJavaLangObjectNull = (clicker) != (null);
                if (clickerJavaLangObjectNull) {
                    clicker.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
