/*
 * Keeps activity_sell_analyze in step with two variables, a CustomerAnalyzeInfo and a Clicker.
 * Each setter stores its value, sets a dirty bit under the object lock and asks for a rebind.
 * executeBindings later takes and clears the bits; it fills the four figure texts when the info
 * changed and sets the click listeners when the clicker changed, so each update touches only its
 * own views. The constructor resolves every view once into the slots that the superclass and the
 * fields keep.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayoutView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.vip.CustomerAnalyzeInfo;
import com.ixnerix.yst.helper.Clicker;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.ToolbarView;
import com.ixnerix.yst.weight.flowing.FlowingChatView;

/**
 * Fills activity_sell_analyze. The root carries the tag "layout/activity_sell_analyze_0", the four
 * figure texts the tags "binding_1" to "binding_4", the scroll view "binding_14"; the other views
 * are found by id. The four entry views (detail, category, medicine, shopper) forward their clicks
 * to the Clicker.
 */
public class AndlyzeInfoImpl extends AndlyzeInfo {

    /**
     * No included layouts, so mapBindings relies only on the tags and the ids below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry gives the bindings slot an id-only view lands in; with the tagged views in
        // slots 0 to 4 and 14, this fills the array of 15 that the constructor casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_sell_analyzed_detail, 5);
        sViewsWithIds.put(R.id.tv_sell_analyzed_class, 6);
        sViewsWithIds.put(R.id.tv_sell_analyzed_medic, 7);
        sViewsWithIds.put(R.id.tv_sell_analyzed_shopper, 8);
        sViewsWithIds.put(R.id.analyze_pie_view, 9);
        sViewsWithIds.put(R.id.vg_focus_bar, 10);
        sViewsWithIds.put(R.id.msv_sell_analyze, 11);
        sViewsWithIds.put(R.id.sellanalyze_loading, 12);
        sViewsWithIds.put(R.id.smart_tab_sell_analyze, 13);
    }
    @NonNull
    private final View mboundView0;
    @NonNull
    private final View mboundView5;
    @NonNull
    private final View mboundView6;
    @NonNull
    private final View mboundView7;
    @NonNull
    private final View mboundView8;
    /**
     * Bit 0x1 marks analyzeInfo as changed, 0x2 marks clicker, 0x4 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public AndlyzeInfoImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the views in slot order; 15 is one more
        // than the highest slot, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private AndlyzeInfoImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FlowingChatView) bindings[9]
            , (ToolbarView) bindings[10]
            , (MultiStateView) bindings[11]
            , (View) bindings[12]
            , (SmartTabLayoutView) bindings[13]
            , (ScrollView) bindings[14]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (View) bindings[0];
        // The binding tags only serve to locate views, so they are cleared once the views are
        // found; setRootTag then marks the root with this binding.
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.summaryText.setTag(null);
        this.detailText.setTag(null);
        this.mboundView5 = (View) bindings[5];
        this.mboundView6 = (View) bindings[6];
        this.mboundView7 = (View) bindings[7];
        this.mboundView8 = (View) bindings[8];
        setRootTag(root);
        // The first pass is a full rebind, so even with no variables set the texts are set to null
        // and the listeners cleared.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits instead of adding to them, since 0x4 alone covers both
                // variables; it also overwrites the -1 the field starts with.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so a variable that was set but not yet bound reports pending
            // bindings.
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
            setAnalyzeInfo((CustomerAnalyzeInfo) variable);
        }
        else if (1 == variableId) {
            setClicker((Clicker) variable);
        }
        else {
            // An unknown id returns false instead of throwing, so the caller learns that this
            // binding has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAnalyzeInfo(@Nullable CustomerAnalyzeInfo AnalyzeInfo) {
        this.mAnalyzeInfo = AnalyzeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property callbacks with the variable's id at once; the views change only when
        // the requested rebind runs.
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
        // No observable fields are registered, so changes made inside a CustomerAnalyzeInfo after
        // it was set never reach the views; setting it again refreshes them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock means a setter that runs during binding
            // leaves its bit for the next pass instead of losing it.
            mDirtyFlags = 0;
        }
        CustomerAnalyzeInfo analyzeInfo = mAnalyzeInfo;
        Clicker clicker = mClicker;
        String totalMoney = null;
        String buyCount = null;
        String pcr = null;
        String meanMoney = null;

        // 0x5: analyzeInfo changed or a full rebind
        if ((dirtyFlags & 0x5L) != 0) {
                // A null info leaves all four strings null, which clears the texts instead of
                // keeping old figures; only getBuyCount's value goes through String.valueOf.
                if (analyzeInfo != null) {
                    totalMoney = analyzeInfo.getTotalMoney();
                    buyCount = String.valueOf(analyzeInfo.getBuyCount());
                    pcr = analyzeInfo.getPcr();
                    meanMoney = analyzeInfo.getMeanMoeny();
                }
            TextViewBindingAdapter.setText(this.titleText, totalMoney);
            TextViewBindingAdapter.setText(this.subtitleText, buyCount);
            TextViewBindingAdapter.setText(this.summaryText, pcr);
            TextViewBindingAdapter.setText(this.detailText, meanMoney);
        }
        // 0x6: clicker changed or a full rebind
        if ((dirtyFlags & 0x6L) != 0) {
            // After only setClicker the bits are 0x2: 0x2 & 0x5 is 0, so the texts are skipped,
            // while 0x2 & 0x6 reaches here; a null clicker removes the listeners.
            this.mboundView5.setOnClickListener(clicker);
            this.mboundView6.setOnClickListener(clicker);
            this.mboundView7.setOnClickListener(clicker);
            this.mboundView8.setOnClickListener(clicker);
        }
    }
}
