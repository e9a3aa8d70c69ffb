package com.ixnerix.yst.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixnerix.yst.entity.lesson.senior.SeniorDetailInfo;

/**
 * Binding for view_detail_senior_calate, the catalog header of a senior course: its name and the
 * number of items not yet bought.
 */
public abstract class DetailCalateSenior extends ViewDataBinding {

    // variables
    @Bindable
    protected SeniorDetailInfo mSeniorDetailInfo;
    // views
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView notBuyCountText;

    protected DetailCalateSenior(Object _bindingComponent, View _root, int _localFieldCount
            , TextView nameText, TextView notBuyCountText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.notBuyCountText = notBuyCountText;
    }

    public abstract void setSeniorDetailInfo(@Nullable SeniorDetailInfo seniorDetailInfo);
}
