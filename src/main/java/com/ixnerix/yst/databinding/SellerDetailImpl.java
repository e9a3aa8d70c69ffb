/*
 * Shows a buyer's name, phone line and VIP-number line from a purchase-history record, and hides
 * the VIP block when the record reports its customer missing. setBuyDragHistoryInfo raises bit 0x1
 * and invalidateAll bit 0x2. executeBindings snapshots and clears the flags under this object's
 * lock and rewrites all four views when either bit is set. The phone and VIP lines are built by
 * appending the customer's value to a prefix from string resources.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixnerix.yst.R;
import com.ixnerix.yst.ui.bridge.company.vip.BuyDragHistoryInfo;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.ToolbarView;
import com.ixnerix.yst.weight.listview.DrugOrderRecyclerView;

public class SellerDetailImpl extends SellerDetail {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 5 to 8 are found by view id; slots 0 to 4 are the expression views located by tag
        // and cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297097, 5);
        sViewsWithIds.put(2131297613, 6);
        sViewsWithIds.put(2131296992, 7);
        sViewsWithIds.put(2131297649, 8);
    }
    /**
     * Declared here rather than in the base and filled from slot 0, the layout's root.
     */
    @NonNull
    public final LinearLayout contentLayout;

    public SellerDetailImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public SellerDetailImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (ToolbarView) bindings[5]
            , (MultiStateView) bindings[6]
            , (DrugOrderRecyclerView) bindings[8]
            , (RelativeLayout) bindings[1]
            );
        this.bossName.setTag(null);
        this.phoneNumber.setTag(null);
        this.vipNumber.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.vipLayout.setTag(null);
        setRootTag(root);
        // The first pass runs with no record, so the customer is treated as null and vipLayout
        // stays visible.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is enough because the pass tests the 0x3 mask.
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
        // Only id 3 is handled; any other id stores nothing and returns false.
        if (3 == variableId) {
            setBuyDragHistoryInfo((BuyDragHistoryInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBuyDragHistoryInfo(@Nullable BuyDragHistoryInfo BuyDragHistoryInfo) {
        // Stored before raising 0x1 under the lock, so a pass that sees the bit reads this value.
        this.mBuyDragHistoryInfo = BuyDragHistoryInfo;
        synchronized(this) {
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
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter racing with the view writes keeps its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BuyDragHistoryInfo buyDragHistoryInfo = mBuyDragHistoryInfo;
        long buyDragHistoryInfoDirty = dirtyFlags & 0x3L;
        // Starts at 0, which is View.VISIBLE, and becomes View.GONE only when the customer is
        // reported missing.
        int buyDragHistoryInfoIsVipEmptyViewGONEViewVISIBLE = 0;
        String buyDragHistoryInfoDCustomerName = null;
        String buyDragHistoryInfoDCustomerMobileJavaLangStringIphonenum;
        String buyDragHistoryInfoDCustomerVipJavaLangStringVipnum;

        if (buyDragHistoryInfoDirty != 0) {
            BuyDragHistoryInfo.CustomerBean buyDragHistoryInfoD;
            boolean buyDragHistoryInfoIsVipEmpty;
            if (buyDragHistoryInfo != null) {
                // read buyDragHistoryInfo.customer
                buyDragHistoryInfoD = buyDragHistoryInfo.customer;
                // read buyDragHistoryInfo.isCustomerMissing()
                buyDragHistoryInfoIsVipEmpty = buyDragHistoryInfo.isCustomerMissing();
            }
            else {
                // A null record counts as customer not missing, so the VIP layout stays visible.
                buyDragHistoryInfoIsVipEmpty = false;
                buyDragHistoryInfoD = null;
            }
            if (buyDragHistoryInfoDirty != 0) {
                if (buyDragHistoryInfoIsVipEmpty) {
                        // Local branch marker only (0x8 for missing, 0x4 otherwise); the view
                        // writes test just 0x3.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            String buyDragHistoryInfoDCustomerMobile;
            String buyDragHistoryInfoDVipNuber = null;
            // The customer can be null even for a non-null record, and then name, VIP number and
            // phone all stay null.
            if (buyDragHistoryInfoD != null) {
                // read buyDragHistoryInfo.customer.name
                buyDragHistoryInfoDCustomerName = buyDragHistoryInfoD.name;
                // read buyDragHistoryInfo.customer.vipNumber
                buyDragHistoryInfoDVipNuber = buyDragHistoryInfoD.vipNumber;
                // read buyDragHistoryInfo.customer.phone
                buyDragHistoryInfoDCustomerMobile = buyDragHistoryInfoD.phone;
            }
            else {
                buyDragHistoryInfoDCustomerMobile = null;
            }

            // read buyDragHistoryInfo.isVipEmpty() ? View.GONE : View.VISIBLE
            if (buyDragHistoryInfoIsVipEmpty) {
                buyDragHistoryInfoIsVipEmptyViewGONEViewVISIBLE = View.GONE;
            }
            // Prefix from the vipnum resource followed directly by the VIP number; for example,
            // "123" is appended right after the prefix, with no separator added here.
            buyDragHistoryInfoDCustomerVipJavaLangStringVipnum = this.vipNumber.getResources().getString(R.string.vipnum) + buyDragHistoryInfoDVipNuber;
            // Same pattern, using the iphonenum prefix and the customer's phone.
            buyDragHistoryInfoDCustomerMobileJavaLangStringIphonenum = this.phoneNumber.getResources().getString(R.string.iphonenum) + buyDragHistoryInfoDCustomerMobile;
        }
        else {
            // These defaults reach no view, because the writes below need the 0x3 mask, which was
            // zero here.
            buyDragHistoryInfoDCustomerMobileJavaLangStringIphonenum = null;
            buyDragHistoryInfoDCustomerVipJavaLangStringVipnum = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.bossName, buyDragHistoryInfoDCustomerName);
            TextViewBindingAdapter.setText(this.phoneNumber, buyDragHistoryInfoDCustomerMobileJavaLangStringIphonenum);
            TextViewBindingAdapter.setText(this.vipNumber, buyDragHistoryInfoDCustomerVipJavaLangStringVipnum);
            // Only the VIP block is hidden; name and phone are still written when the customer is
            // missing.
            this.vipLayout.setVisibility(buyDragHistoryInfoIsVipEmptyViewGONEViewVISIBLE);
        }
    }
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x2.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
