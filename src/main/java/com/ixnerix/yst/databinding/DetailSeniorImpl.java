/*
 * Shows a senior-course detail: the name, a coupon block chosen by coupon_status, and two views
 * hidden when the info came from a discount. setSeniorDetailInfo stores the info, raises bit 0x1
 * and requests a rebind, while invalidateAll raises 0x2. executeBindings snapshots and clears the
 * flags under this object's lock and, when either bit is set, recomputes all six view updates
 * together. The couponHint view is held here rather than in the base type, taken from slot 2 of a
 * 16-slot bindings array.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.senior.SeniorDetailInfo;
import com.ixnerix.yst.weight.TencentWebView;

import yst.vodjk.library.weight.auto.AutofitTextView;

public class DetailSeniorImpl extends DetailSenior {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to bindings-array slots 6 to 15; slots 0 to 5 are the views with
        // expressions, located by their tags and cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297848, 6);
        sViewsWithIds.put(2131298309, 7);
        sViewsWithIds.put(2131298350, 8);
        sViewsWithIds.put(2131298349, 9);
        sViewsWithIds.put(2131297809, 10);
        sViewsWithIds.put(R.id.rb_senior_introduce, 11);
        sViewsWithIds.put(R.id.rb_senior_catalog, 12);
        sViewsWithIds.put(2131296540, 13);
        sViewsWithIds.put(2131298860, 14);
        sViewsWithIds.put(2131297778, 15);
    }
    /**
     * Declared in this class rather than the base, and filled from bindings slot 2.
     */
    @NonNull
    public final TextView couponHint;

    public DetailSeniorImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the root into 16 slots before the casting constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public DetailSeniorImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[0]
            , (RadioButton) bindings[12]
            , (RadioButton) bindings[11]
            , (RecyclerView) bindings[15]
            , (RadioGroup) bindings[10]
            , (RelativeLayout) bindings[6]
            , (TextView) bindings[7]
            , (AutofitTextView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TencentWebView) bindings[14]
            );
        this.couponLayout.setTag(null);
        this.rootLayout.setTag(null);
        // Assigned after the super call because the base constructor does not take this view.
        this.couponHint = (TextView) bindings[2];
        this.couponHint.setTag(null);
        this.nonDiscountText.setTag(null);
        this.couponDescriptionText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // The first pass, with no info set, writes a null name, hides both coupon views (status
        // defaults to 0) and shows the hint and non-discount text (isFromDiscount defaults to
        // false).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone triggers a full pass because executeBindings tests the 0x3 mask.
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
        // Only id 2 is handled; any other id stores nothing and returns false.
        if (2 == variableId) {
            setSeniorDetailInfo((SeniorDetailInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSeniorDetailInfo(@Nullable SeniorDetailInfo SeniorDetailInfo) {
        // Stored before the bit is raised under the lock, so a pass that sees 0x1 reads this
        // value.
        this.mSeniorDetailInfo = SeniorDetailInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so field changes never dirty this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a setter racing with the view writes leaves its
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SeniorDetailInfo seniorDetailInfo = mSeniorDetailInfo;
        String seniorDetailInfoName = null;
        int seniorDetailInfoIsFromDiscountViewGONEViewVISIBLE = 0;
        int seniorDetailInfoCouponStatus2ViewVISIBLEViewGONE = 0;
        boolean seniorDetailInfoIsFromDiscount = false;
        int seniorDetailInfoCouponStatus1ViewVISIBLEViewGONE = 0;
        String seniorDetailInfoCouponDescription = null;
        int seniorDetailInfoCouponStatus = 0;
        boolean seniorDetailInfoCouponStatus2 = false;
        boolean seniorDetailInfoCouponStatus1 = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null info, the defaults declared above stand: status 0, not from
                // discount, and null name and description.
                if (seniorDetailInfo != null) {
                    // read seniorDetailInfo.name
                    seniorDetailInfoName = seniorDetailInfo.name;
                    // read seniorDetailInfo.coupon_status
                    seniorDetailInfoCouponStatus = seniorDetailInfo.coupon_status;
                    // read seniorDetailInfo.isFromDiscount
                    seniorDetailInfoIsFromDiscount = seniorDetailInfo.isFromDiscount;
                    // read seniorDetailInfo.coupon_description
                    seniorDetailInfoCouponDescription = seniorDetailInfo.coupon_description;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(seniorDetailInfoIsFromDiscount) {
                        // Local branch markers only (0x8 or 0x4 here, 0x80 or 0x40 and 0x20 or
                        // 0x10 below); the view writes test just the 0x3 mask.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                    // read seniorDetailInfo.coupon_status == 2
                    seniorDetailInfoCouponStatus2 = (seniorDetailInfoCouponStatus) == (2);
                    // read seniorDetailInfo.coupon_status == 1
                    seniorDetailInfoCouponStatus1 = (seniorDetailInfoCouponStatus) == (1);
                    // read seniorDetailInfo.isFromDiscount ? View.GONE : View.VISIBLE
                    seniorDetailInfoIsFromDiscountViewGONEViewVISIBLE = ((seniorDetailInfoIsFromDiscount) ? (View.GONE) : (View.VISIBLE));
            if((dirtyFlags & 0x3L) != 0) {
                if(seniorDetailInfoCouponStatus2) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(seniorDetailInfoCouponStatus1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                    // read seniorDetailInfo.coupon_status == 2 ? View.VISIBLE : View.GONE
                    seniorDetailInfoCouponStatus2ViewVISIBLEViewGONE = ((seniorDetailInfoCouponStatus2) ? (View.VISIBLE) : (View.GONE));
                    // read seniorDetailInfo.coupon_status == 1 ? View.VISIBLE : View.GONE
                    seniorDetailInfoCouponStatus1ViewVISIBLEViewGONE = ((seniorDetailInfoCouponStatus1) ? (View.VISIBLE) : (View.GONE));
        }
        // Worked cases: coupon_status 1 shows couponLayout and hides the description, 2 does the
        // opposite, and any other value hides both; isFromDiscount true hides couponHint and
        // nonDiscountText together.
        if ((dirtyFlags & 0x3L) != 0) {
            this.couponLayout.setVisibility(seniorDetailInfoCouponStatus1ViewVISIBLEViewGONE);
            this.couponHint.setVisibility(seniorDetailInfoIsFromDiscountViewGONEViewVISIBLE);
            this.nonDiscountText.setVisibility(seniorDetailInfoIsFromDiscountViewGONEViewVISIBLE);
            // The description text is written whatever the status, even while its view is hidden.
            TextViewBindingAdapter.setText(this.couponDescriptionText, seniorDetailInfoCouponDescription);
            this.couponDescriptionText.setVisibility(seniorDetailInfoCouponStatus2ViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.nameText, seniorDetailInfoName);
        }
    }
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x2; field
     * initializers run before the constructor body, so placing this at the end changes nothing.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
