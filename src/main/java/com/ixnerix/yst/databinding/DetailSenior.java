/*
 * Abstract base of the senior course detail binding: one nullable SeniorDetailInfo variable and 15
 * resolved views held as public final fields set once in the constructor, with an abstract setter
 * as the variable's entry point.
 */
package com.ixnerix.yst.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ixnerix.yst.entity.lesson.senior.SeniorDetailInfo;
import com.ixnerix.yst.weight.TencentWebView;
import yst.vodjk.library.weight.auto.AutofitTextView;

/**
 * Binding for view_detailsenior: name, coupon and discount state of a senior course.
 * DetailSeniorImpl fills the views from SeniorDetailInfo.
 */
public abstract class DetailSenior extends ViewDataBinding {

    // variables
    @Bindable
    protected SeniorDetailInfo mSeniorDetailInfo;
    // views
    @NonNull
    public final LinearLayout bottomLayout;
    /**
     * couponLayout sits between bottomLayout and rootLayout, three adjacent LinearLayouts in the
     * constructor, so argument order alone decides which view each field holds.
     */
    @NonNull
    public final LinearLayout couponLayout;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * rbSeniorCatalog and rbSeniorIntroduce are adjacent RadioButtons; radioGroup comes later,
     * after recyclerCatalog.
     */
    @NonNull
    public final RadioButton rbSeniorCatalog;
    @NonNull
    public final RadioButton rbSeniorIntroduce;
    @NonNull
    public final RecyclerView recyclerCatalog;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RelativeLayout couponHint;
    @NonNull
    public final TextView priceText;
    /**
     * couponPriceText is an AutofitTextView, while priceText, originalPriceText,
     * couponDescriptionText, nonDiscountText and nameText are plain TextViews.
     */
    @NonNull
    public final AutofitTextView couponPriceText;
    @NonNull
    public final TextView originalPriceText;
    @NonNull
    public final TextView couponDescriptionText;
    @NonNull
    public final TextView nonDiscountText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TencentWebView webIntroduce;

    /**
     * Views must be passed in this order; a swap within a run of one type compiles and binds the
     * wrong view.
     */
    protected DetailSenior(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout bottomLayout, LinearLayout couponLayout, LinearLayout rootLayout, RadioButton rbSeniorCatalog
            , RadioButton rbSeniorIntroduce, RecyclerView recyclerCatalog, RadioGroup radioGroup, RelativeLayout couponHint
            , TextView priceText, AutofitTextView couponPriceText, TextView originalPriceText, TextView couponDescriptionText
            , TextView nonDiscountText, TextView nameText, TencentWebView webIntroduce
            ) {
        // _localFieldCount sizes the base class's table of watched observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.couponLayout = couponLayout;
        this.rootLayout = rootLayout;
        this.rbSeniorCatalog = rbSeniorCatalog;
        this.rbSeniorIntroduce = rbSeniorIntroduce;
        this.recyclerCatalog = recyclerCatalog;
        this.radioGroup = radioGroup;
        this.couponHint = couponHint;
        this.priceText = priceText;
        this.couponPriceText = couponPriceText;
        this.originalPriceText = originalPriceText;
        this.couponDescriptionText = couponDescriptionText;
        this.nonDiscountText = nonDiscountText;
        this.nameText = nameText;
        this.webIntroduce = webIntroduce;
    }

    /**
     * Takes the same SeniorDetailInfo type as DetailCalateSenior.setSeniorDetailInfo, so one info
     * object can feed both bindings; null is allowed.
     */
    public abstract void setSeniorDetailInfo(@Nullable SeniorDetailInfo seniorDetailInfo);

}
