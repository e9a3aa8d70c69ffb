/*
 * Binds a notification's time and tag onto an enter-shop layout and routes clicks on the action
 * text to a Clicker. setEnterShopInfo raises bit 0x1 and setClicker bit 0x2, each followed by a
 * rebind request, while invalidateAll sets 0x4. executeBindings writes the texts under mask 0x5
 * and installs the single click callback only under 0x4. The callback reads mClicker when a click
 * arrives, so swapping the Clicker needs no view update.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.vip.NotifiEnterShopInfo;
import com.ixnerix.yst.generated.callback.OnClickListener;
import com.ixnerix.yst.helper.Clicker;
import com.ixnerix.yst.weight.ToolbarView;
import com.vallevan.message.bus.view.custom.SubTextView;

public class EnterShopNotiImpl extends EnterShopNoti implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 6 to 11 are found by view id; slots 0 to 5 are tagged expression views whose tags
        // the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297097, 6);
        sViewsWithIds.put(R.id.iv_nofi_header, 7);
        sViewsWithIds.put(2131296988, 8);
        sViewsWithIds.put(2131296989, 9);
        sViewsWithIds.put(2131296986, 10);
        sViewsWithIds.put(2131297145, 11);
    }
    /**
     * These four views live here rather than in the base, filled from slots 0, 2, 3 and 4.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout innerLayout;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final TextView tagLabel;
    /**
     * One callback for the binding's whole lifetime, created in the constructor with this binding
     * as its listener and source id 1.
     */
    @Nullable
    public final View.OnClickListener clickListener;

    public EnterShopNotiImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public EnterShopNotiImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SubTextView) bindings[10]
            , (ImageView) bindings[7]
            , (SubTextView) bindings[8]
            , (SubTextView) bindings[9]
            , (ToolbarView) bindings[6]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.innerLayout = (LinearLayout) bindings[2];
        this.innerLayout.setTag(null);
        this.tagText = (TextView) bindings[3];
        this.tagText.setTag(null);
        this.tagLabel = (TextView) bindings[4];
        this.tagLabel.setTag(null);
        this.actionText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so the first pass can attach it to actionText.
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 satisfies both the text mask 0x5 and the listener test 0x4.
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
        // Id 3 stores the info and id 1 the Clicker; any other id returns false.
        if (3 == variableId) {
            setEnterShopInfo((NotifiEnterShopInfo) variable);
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
    public void setEnterShopInfo(@Nullable NotifiEnterShopInfo EnterShopInfo) {
        this.mEnterShopInfo = EnterShopInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setClicker(@Nullable Clicker Clicker) {
        // No view write in executeBindings depends on 0x2, so flags of 0x2 alone update nothing;
        // the new Clicker takes effect at the next click, when mClicker is read.
        this.mClicker = Clicker;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable local fields, so this always reports no change.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so a concurrent setter's bit survives for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotifiEnterShopInfo enterShopInfo = mEnterShopInfo;
        String enterShopInfoTag = null;
        String enterShopInfoTime = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null info leaves both strings null, and they are written as null into the
                // three text views.
                if (enterShopInfo != null) {
                    // read enterShopInfo.time
                    enterShopInfoTime = enterShopInfo.time;
                    // read enterShopInfo.tag
                    enterShopInfoTag = enterShopInfo.tag;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // tagText and tagLabel both show the same tag value.
            TextViewBindingAdapter.setText(this.tagText, enterShopInfoTag);
            TextViewBindingAdapter.setText(this.tagLabel, enterShopInfoTag);
            TextViewBindingAdapter.setText(this.timeText, enterShopInfoTime);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on the initial or a full pass, since the callback object itself never
            // changes.
            this.actionText.setOnClickListener(clickListener);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // clicker != null
        boolean clickerJavaLangObjectNull = false;
        // clicker
        Clicker clicker = mClicker;


        // The local copy means the null test and the call see the same Clicker even if setClicker
        // runs meanwhile; with no Clicker the click is dropped, and sourceId is not checked
        // because only one callback exists.
        clickerJavaLangObjectNull = (clicker) != (null);
        if (clickerJavaLangObjectNull) {

            clicker.onClick(callbackArg_0);
        }
    }
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x4.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
