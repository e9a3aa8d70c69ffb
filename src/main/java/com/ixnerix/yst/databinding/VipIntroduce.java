/*
 * Declares the base binding for a membership-introduction layout: it holds two image views
 * supplied by a subclass constructor and a bindable VipIntroduceInfo whose values VipIntroduceImpl
 * pushes into the views.
 */
package com.ixnerix.yst.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixnerix.yst.entity.setting.member.VipIntroduceInfo;

public abstract class VipIntroduce extends ViewDataBinding {
    @NonNull
    public final ImageView ivBackground;
    @NonNull
    public final ImageView ivTitleBg;
    @Bindable
    public VipIntroduceInfo mInfo;

    public VipIntroduce(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBackground, ImageView ivTitleBg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBackground = ivBackground;
        this.ivTitleBg = ivTitleBg;
    }

}
