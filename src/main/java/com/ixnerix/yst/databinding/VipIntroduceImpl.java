/*
 * Fills a membership-introduction screen from one VipIntroduceInfo: two background images plus
 * title and body text. All five views come from a 5-slot bindings array, and with no id map every
 * slot is located through view tags. setInfo and invalidateAll raise dirty bits and request a
 * rebind. executeBindings then reads the info's four getters in one pass and pushes the values to
 * the views whenever either bit is set.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixnerix.yst.entity.setting.member.VipIntroduceInfo;
import com.ixnerix.yst.utils.databinding.ImageViewAttrKt;

import yst.ixnerix.library.weight.ShapeTextView;

public class VipIntroduceImpl extends VipIntroduce {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // pending rebind flags; -1 marks everything dirty until the first invalidateAll
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final ShapeTextView tvTitle;
    @NonNull
    public final TextView tvIntroduce;

    public VipIntroduceImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots match the constructor below: 0 scrollView, 1 ivTitleBg, 2 tvTitle, 3
        // tvIntroduce, 4 ivBackground.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public VipIntroduceImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[1]
            );
        this.ivBackground.setTag(null);
        this.ivTitleBg.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.tvTitle = (ShapeTextView) bindings[2];
        this.tvTitle.setTag(null);
        this.tvIntroduce = (TextView) bindings[3];
        this.tvIntroduce.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit 0x2 replaces the initial -1.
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
        // Only variable id 5 is accepted; other ids return false and change nothing.
        if (5 == variableId) {
            setInfo((VipIntroduceInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable VipIntroduceInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            // Bit 0x1 records an info change, and together with invalidateAll's 0x2 it forms the
            // 0x3 mask that executeBindings tests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
        String infoIntroduce = null;
        // These defaults apply when info is null: both texts stay null and both image ids stay 0,
        // and those values are still pushed to the views.
        int infoTitleBg = 0;
        String infoTitle = null;
        int infoBgId = 0;
        VipIntroduceInfo info = mInfo;

        // Example: after setInfo alone the flags are 0x1, and 0x1 & 0x3 = 1, so all four values
        // are re-read. After invalidateAll, 0x2 & 0x3 = 2 does the same.
        if ((dirtyFlags & 0x3L) != 0) {



                if (info != null) {
                    // read info.introduce
                    infoIntroduce = info.getIntroduce();
                    // read info.titleBg
                    infoTitleBg = info.getTitleBg();
                    // read info.title
                    infoTitle = info.getTitle();
                    // read info.bgId
                    infoBgId = info.getBgId();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Image ids go through the project's bindImageSrc adapter, and texts go through the
            // library TextView adapter.
            ImageViewAttrKt.bindImageSrc(this.ivBackground, infoBgId);
            ImageViewAttrKt.bindImageSrc(this.ivTitleBg, infoTitleBg);
            TextViewBindingAdapter.setText(this.tvTitle, infoTitle);
            TextViewBindingAdapter.setText(this.tvIntroduce, infoIntroduce);
        }
    }
}
