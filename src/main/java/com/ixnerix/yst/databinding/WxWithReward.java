/*
 * Declares the base binding for a WeChat reward screen. It holds nine views supplied by a subclass
 * constructor, a bindable WechatInfo whose nickname, balance and avatar are shown, and a bindable
 * Clicker that receives taps. The two abstract setters are the entry points for both variables.
 * WxWithRewardImpl implements them by storing the value, marking its dirty flags and requesting a
 * rebind.
 */
package com.ixnerix.yst.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixnerix.yst.entity.setting.member.WechatInfo;
import com.ixnerix.yst.helper.Clicker;
import com.ixnerix.yst.weight.ToolbarView;

public abstract class WxWithReward extends ViewDataBinding {
    @NonNull
    public final TextView tvBalance;
    @NonNull
    public final EditText etAmount;
    @NonNull
    public final ImageView ivReward;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ToolbarView toolbar;
    @NonNull
    public final View viewDivider;
    @NonNull
    public final TextView tvRewardAction;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final TextView tvSubmit;
    /**
     * Read by WxWithRewardImpl during executeBindings; when it is null, null nickname, avatar and
     * balance values are passed on.
     */
    @Bindable
    public WechatInfo mWechatInfo;
    /**
     * Read when a tap happens rather than at bind time, so a replaced clicker handles the next tap
     * without any view update.
     */
    @Bindable
    public Clicker mClicker;


    public WxWithReward(Object _bindingComponent, View _root, int _localFieldCount, TextView tvBalance, EditText etAmount, ImageView ivReward, ImageView ivAvatar, ToolbarView toolbar, View viewDivider, TextView tvRewardAction, TextView tvNickname, TextView tvSubmit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvBalance = tvBalance;
        this.etAmount = etAmount;
        this.ivReward = ivReward;
        this.ivAvatar = ivAvatar;
        this.toolbar = toolbar;
        this.viewDivider = viewDivider;
        this.tvRewardAction = tvRewardAction;
        this.tvNickname = tvNickname;
        this.tvSubmit = tvSubmit;
    }
    public abstract void setWechatInfo(@Nullable WechatInfo WechatInfo);
    public abstract void setClicker(@Nullable Clicker clicker);
}
