/*
 * Connects ContactsItemView's annotated fields to views found by ID in the inflated layout and
 * wires the add button's click to the row's onClick; ButterKnife.bind creates it and unbind
 * reverses it. Each lookup is required, so a missing or wrongly typed view in the layout throws
 * during binding instead of leaving a field null.
 */
package com.ixnerix.yst.weight.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;

public class ContactsItemView_ViewBinding implements Unbinder {
    public ContactsItemView target;

    /**
     * Kept so unbind can remove the click listener after the target's tvAdd field has been
     * cleared.
     */
    public View viewTvAdd;

    @UiThread
    public ContactsItemView_ViewBinding(final ContactsItemView target, View source) {
        this.target = target;

        View view;
        target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_vcc_avatar, "field 'rivAvatar'", SimpleDraweeView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_vcc_name, "field 'tvName'", TextView.class);
        target.ivManagerIcon = Utils.findRequiredViewAsType(source, R.id.iv_vcc_manager_icon, "field 'ivManagerIcon'", ImageView.class);
        target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_vcc_name1, "field 'tvName1'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_vcc_phone, "field 'tvPhone'", TextView.class);
        target.lltDetail = Utils.findRequiredViewAsType(source, R.id.llt_vcc_detail, "field 'lltDetail'", LinearLayout.class);
        // The add button is looked up once as a plain View so the same instance both receives the
        // listener and is cast into tvAdd.
        view = Utils.findRequiredView(source, R.id.tv_vcc_add, "field 'tvAdd' and method 'onClick'");
        target.tvAdd = Utils.castView(view, R.id.tv_vcc_add, "field 'tvAdd'", TextView.class);
        viewTvAdd = view;
        // The debouncing listener ignores further taps until the current one has been handled, so
        // a quick double tap does not start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();

            }
        });
        target.ivEnter = Utils.findRequiredViewAsType(source, R.id.iv_vcc_enter, "field 'ivEnter'", ImageView.class);
        target.tvVccHad = Utils.findRequiredViewAsType(source, R.id.tv_vcc_had, "field 'tvVccHad'", TextView.class);
        target.ivSystemIcon = Utils.findRequiredViewAsType(source, R.id.iv_vcc_system_icon, "field 'ivSystemIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactsItemView target = this.target;
        // A second unbind throws instead of repeating quietly, because target is nulled on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rivAvatar = null;
        target.tvName = null;
        target.ivManagerIcon = null;
        target.tvName1 = null;
        target.tvPhone = null;
        target.lltDetail = null;
        target.tvAdd = null;
        target.ivEnter = null;
        target.tvVccHad = null;
        target.ivSystemIcon = null;

        // Detaching the listener drops its reference to the target, so the row is not held through
        // the button after unbind.
        viewTvAdd.setOnClickListener(null);
        viewTvAdd = null;
    }
}
