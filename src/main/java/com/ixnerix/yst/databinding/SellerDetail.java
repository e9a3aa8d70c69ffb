/*
 * Abstract base of the seller detail binding: one nullable BuyDragHistoryInfo variable and eight
 * resolved views kept as public final fields set once in the constructor.
 */
package com.ixnerix.yst.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ixnerix.yst.ui.bridge.company.vip.BuyDragHistoryInfo;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.ToolbarView;
import com.ixnerix.yst.weight.listview.DrugOrderRecyclerView;

/**
 * Binding for activity_seller_detail: the customer's name, phone and VIP number of a
 * drug purchase record. SellerDetailImpl fills the views from BuyDragHistoryInfo.
 */
public abstract class SellerDetail extends ViewDataBinding {

    // variables
    @Bindable
    protected BuyDragHistoryInfo mBuyDragHistoryInfo;
    // views
    @NonNull
    public final ImageView avatarImage;
    /**
     * bossName, phoneNumber and vipNumber are three adjacent TextViews in the constructor, so
     * swapping arguments compiles but fills the wrong text.
     */
    @NonNull
    public final TextView bossName;
    @NonNull
    public final TextView phoneNumber;
    @NonNull
    public final TextView vipNumber;
    @NonNull
    public final ToolbarView toolbar;
    @NonNull
    public final MultiStateView stateView;
    @NonNull
    public final DrugOrderRecyclerView recyclerView;
    @NonNull
    public final RelativeLayout vipLayout;

    /**
     * Views arrive in this fixed order; _localFieldCount goes to ViewDataBinding, which sizes its
     * watched-field table from it.
     */
    protected SellerDetail(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView avatarImage, TextView bossName, TextView phoneNumber, TextView vipNumber
            , ToolbarView toolbar, MultiStateView stateView, DrugOrderRecyclerView recyclerView, RelativeLayout vipLayout
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each view is stored without a null check; the @NonNull fields depend on the caller.
        this.avatarImage = avatarImage;
        this.bossName = bossName;
        this.phoneNumber = phoneNumber;
        this.vipNumber = vipNumber;
        this.toolbar = toolbar;
        this.stateView = stateView;
        this.recyclerView = recyclerView;
        this.vipLayout = vipLayout;
    }

    /**
     * Accepts null, which an implementation must handle when the record is cleared.
     */
    public abstract void setBuyDragHistoryInfo(@Nullable BuyDragHistoryInfo buyDragHistoryInfo);

}
