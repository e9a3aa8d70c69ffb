/*
 * Shows a WeChat account's nickname, avatar and balance on a reward screen and routes four taps to
 * a Clicker. The constructor takes twelve views from the bindings array, passes nine to
 * WxWithReward and keeps three. It then builds four listeners with source ids 1 to 4, all handled
 * by _internalCallbackOnClick. setClicker, setWechatInfo and invalidateAll raise bits 0x1, 0x2 and
 * 0x4 in mDirtyFlags under the lock. executeBindings consumes them, attaching listeners only on
 * 0x4 and refreshing the account views on 0x2 or 0x4.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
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
import com.ixnerix.yst.entity.setting.member.WechatInfo;
import com.ixnerix.yst.generated.callback.OnClickListener;
import com.ixnerix.yst.helper.Clicker;
import com.ixnerix.yst.utils.databinding.ImageViewAttrKt;
import com.ixnerix.yst.weight.ToolbarView;

public class WxWithRewardImpl extends WxWithReward implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vDividerMiddle, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.tvNickname, 11);
    }
    // pending rebind flags; -1 marks everything dirty until the first invalidateAll
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final RelativeLayout rlRoot;
    @NonNull
    public final LinearLayout llContent;
    /**
     * The slot 4 view receives the nickname text. It is distinct from the base class's tvNickname
     * in slot 11, which executeBindings never writes.
     */
    @NonNull
    public final TextView tvNicknameView;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback16;
    @Nullable
    public final View.OnClickListener mCallback13;
    @Nullable
    public final View.OnClickListener mCallback14;
    @Nullable
    public final View.OnClickListener mCallback15;

    public WxWithRewardImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover 0 to 11; the top slot is the id-mapped tvNickname.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public WxWithRewardImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (EditText) bindings[5]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (ToolbarView) bindings[10]
            , (View) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[11]
            , (TextView) bindings[8]
            );
        this.tvBalance.setTag(null);
        this.etAmount.setTag(null);
        this.ivReward.setTag(null);
        this.ivAvatar.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.llContent = (LinearLayout) bindings[1];
        this.llContent.setTag(null);
        this.tvNicknameView = (TextView) bindings[4];
        this.tvNicknameView.setTag(null);
        this.tvRewardAction.setTag(null);
        this.tvSubmit.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new OnClickListener(this, 3);
        mCallback13 = new OnClickListener(this, 4);
        mCallback14 = new OnClickListener(this, 1);
        mCallback15 = new OnClickListener(this, 2);
        // Runs last so the listener fields exist before the requested rebind attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1 with only the full-rebind bit, which also falls inside
                // the 0x6 refresh mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any of the three bits counts as pending until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 1 sets the clicker and id 6 sets the account info; other ids return false.
        boolean variableSet = true;
        if (1 == variableId) {
            setClicker((Clicker) variable);
        }
        else if (6 == variableId) {
            setWechatInfo((WechatInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClicker(@Nullable Clicker Clicker) {
        // Example: with flags 0x1 only, 0x1 & 0x6 = 0 and 0x1 & 0x4 = 0, so the rebind touches no
        // view. The new clicker is used when a listener next fires.
        this.mClicker = Clicker;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setWechatInfo(@Nullable WechatInfo WechatInfo) {
        this.mWechatInfo = WechatInfo;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x6 mask, so the next executeBindings refreshes the hint,
            // avatar and nickname.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter running after this point leaves its bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String wechatInfoNickname = null;
        WechatInfo wechatInfo = mWechatInfo;

        String wechatInfoAvatar = null;
        // All four values stay null when wechatInfo is null, and they are still pushed to the
        // views.
        String balanceHint = null;
        String wechatInfoBalance = null;

        // Mask 0x6 matches either an info change or a full invalidate, and both recompute the same
        // values.
        if ((dirtyFlags & 0x6L) != 0) {



                if (wechatInfo != null) {
                    // read wechatInfo.nickname
                    wechatInfoNickname = wechatInfo.getNickname();
                    // read wechatInfo.balance
                    wechatInfoBalance = wechatInfo.getBalance();
                    // read wechatInfo.avatar
                    wechatInfoAvatar = wechatInfo.getAvatar();
                }


                // read ("当前余额为￥") + (wechatInfo.balance)
                balanceHint = "\u5f53\u524d\u4f59\u989d\u4e3a\uffe5" + (wechatInfoBalance);
        }
        // Listeners are attached only on a full invalidate; setWechatInfo alone (0x2) leaves them
        // as they were.
        if ((dirtyFlags & 0x4L) != 0) {

            this.tvBalance.setOnClickListener(mCallback16);
            this.ivReward.setOnClickListener(mCallback14);
            this.tvRewardAction.setOnClickListener(mCallback15);
            this.tvSubmit.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.etAmount.setHint(balanceHint);
            // The same head_other drawable is passed for both drawable arguments of
            // loadImageWithPlaceholder.
            ImageViewAttrKt.loadImageWithPlaceholder(this.ivAvatar, wechatInfoAvatar, getDrawableFromResource(ivAvatar, R.drawable.head_other), getDrawableFromResource(this.ivAvatar, R.drawable.head_other));
            TextViewBindingAdapter.setText(this.tvNicknameView, wechatInfoNickname);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Every source id passes the tapped view unchanged to the current clicker, so the Clicker
        // can tell the four views apart only by that view. With no clicker set, the tap is
        // ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                boolean hasClicker = false;
                Clicker clicker = mClicker;



                hasClicker = (clicker) != (null);
                if (hasClicker) {


                    clicker.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                boolean hasClicker = false;
                Clicker clicker = mClicker;



                hasClicker = (clicker) != (null);
                if (hasClicker) {


                    clicker.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                boolean hasClicker = false;
                Clicker clicker = mClicker;



                hasClicker = (clicker) != (null);
                if (hasClicker) {


                    clicker.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                boolean hasClicker = false;
                Clicker clicker = mClicker;



                hasClicker = (clicker) != (null);
                if (hasClicker) {


                    clicker.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
