/*
 * Binds a SimulateInfo and a Clicker to a layout of texts, a progress bar and four clickable
 * views. Each setter stores its variable, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock, rebuilds the texts from
 * simulateInfo and pushes them into the views. Click listeners are attached only on a full
 * invalidation, and every click goes through _internalCallbackOnClick to whichever Clicker is
 * current at click time. The three-argument constructor depends on the slot order that mapBindings
 * produces.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SimulateDetailImpl extends SimulateDetail  implements com.ixnerix.yst.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        // Slots 10, 11 and 12 of the bindings array are filled by matching these view ids rather
        // than by binding tags; the numbers are resource ids and are used as they stand.
        viewIds = new SparseIntArray();
        viewIds.put(2131297097, 10);
        viewIds.put(2131298064, 11);
        viewIds.put(2131298027, 12);
    }
    // dirty flags of pending bindings
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    @NonNull
    public final android.widget.TextView mboundView6;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings walks root and fills a 13-slot array, indices 0 to 12, which the next
     * constructor then casts slot by slot.
     */
    public SimulateDetailImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewIds));
    }
    public SimulateDetailImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because no observable field is watched, which is also why
        // onFieldChange always returns false. A slot holding a different view type than its cast
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (com.ixnerix.yst.weight.ToolbarView) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (com.ixnerix.yst.weight.MultiStateView) bindings[11]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tags used for binding lookup once each view is in its field; the inherited
        // fields must be assigned by super before this can run.
        this.titleText.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        this.contentLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.progressBar.setTag(null);
        this.statusText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.ixnerix.yst.generated.callback.OnClickListener(this, 4);
        // Each listener keeps the id it is built with, so a click on the view holding mCallback2
        // reaches _internalCallbackOnClick with sourceId 2.
        mCallback2 = new com.ixnerix.yst.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.ixnerix.yst.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.ixnerix.yst.generated.callback.OnClickListener(this, 1);
        // Sets the full-invalidation bit so the first executeBindings attaches the listeners and
        // fills every view, even if no variable has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough here: bit 0x4 alone makes executeBindings
                // redo both the listener block and the simulateInfo block, because the 0x5 mask
                // includes 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and true
            // again after any setter call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 routes to setSimulateInfo and id 1 to setClicker, the same ids later passed to
        // notifyPropertyChanged. A value of the wrong type throws ClassCastException, and any
        // other id returns false.
        if (3 == variableId) {
            setSimulateInfo((com.ixnerix.yst.entity.company.simulate.SimulateInfo) variable);
        }
        else if (1 == variableId) {
            setClicker((com.ixnerix.yst.helper.Clicker) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSimulateInfo(@Nullable com.ixnerix.yst.entity.company.simulate.SimulateInfo SimulateInfo) {
        this.mSimulateInfo = SimulateInfo;
        synchronized(this) {
            // Bit 0x1 marks simulateInfo as changed. The field is written before the lock, so the
            // pass that reads mSimulateInfo sees the new value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setClicker(@Nullable com.ixnerix.yst.helper.Clicker Clicker) {
        this.mClicker = Clicker;
        synchronized(this) {
            // Bit 0x2 schedules a pass, but no block of executeBindings tests it on its own,
            // because clicks read mClicker at click time. A new Clicker therefore takes effect on
            // the next click without any view being touched.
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
            // Copying and zeroing the flags in one synchronized block means a setter that runs
            // during the rest of this method leaves fresh bits for another pass instead of losing
            // them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field subject_num
        int subject_num = 0;
        // field simulateInfo.description
        java.lang.String simulateInfoDescription = null;
        // field simulateInfo.current
        int simulateInfoCurrent = 0;
        // field wrong_num
        int wrong_num = 0;
        // field simulateInfo
        com.ixnerix.yst.entity.company.simulate.SimulateInfo simulateInfo = mSimulateInfo;
        // field current + " / " + subject_num
        java.lang.String progressText = null;
        // field current + " / "
        java.lang.String _currentValue_subject_num = null;
        // field "共" + wrong_num + "道"
        java.lang.String _wrong_num = null;

        // This block runs when simulateInfo changed (0x1) or on full invalidation (0x4). Example:
        // current 3, subject_num 20 and wrong_num 5 give progressText 3 / 20 and 共5道. With a null
        // simulateInfo the defaults stay, giving 0 / 0, 共0道 and a null description.
        if ((dirtyFlags & 0x5L) != 0) {

                if (simulateInfo != null) {
                    // read simulateInfo.description
                    simulateInfoDescription = simulateInfo.getDescription();
                    // read simulateInfo.current
                    simulateInfoCurrent = simulateInfo.getCurrent();
                    // read simulateInfo.wrong_num
                    wrong_num = simulateInfo.getWrong_num();
                    // read simulateInfo.subject_num
                    subject_num = simulateInfo.getSubject_num();
                }

                // read (current) + (" / ")
                _currentValue_subject_num = (simulateInfoCurrent) + (" / ");
                // read ("共") + (wrong_num)
                _wrong_num = ("共") + (wrong_num);
                // read ((current) + (" / ")) + (subject_num)
                progressText = (_currentValue_subject_num) + (subject_num);
                // read ("共") + (wrong_num) + ("道")
                _wrong_num = (_wrong_num) + ("道");
        }
        // Listeners are set only on full invalidation and are never swapped afterwards, since they
        // look up the Clicker only when clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            this.titleText.setOnClickListener(mCallback3);
            this.nameText.setOnClickListener(mCallback4);
            this.contentLayout.setOnClickListener(mCallback1);
            this.actionText.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, progressText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, _wrong_num);
            // Max is set before progress because ProgressBar clamps progress to the current max.
            // With an old max of 10 and a new state of 15 of 20, setting progress first would
            // store 10.
            this.progressBar.setMax(subject_num);
            this.progressBar.setProgress(simulateInfoCurrent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, simulateInfoDescription);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clicker != null
        boolean clickerJavaLangObjectNull = false;
        // clicker
        com.ixnerix.yst.helper.Clicker clicker = mClicker;

        // Every source id does the same thing: it hands the clicked view to the current Clicker,
        // or drops the click when the Clicker is null. The Clicker has to tell the four views
        // apart by the view it receives, and an unknown id does nothing.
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
