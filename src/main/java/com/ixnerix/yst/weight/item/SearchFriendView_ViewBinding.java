/*
 * ButterKnife binding for SearchFriendView. Besides assigning the four view fields, it connects
 * the add image to target.onClick through a DebouncingOnClickListener, which ignores repeated
 * clicks in quick succession. It keeps that image in addClickView so unbind can remove the
 * listener. unbind clears the fields and the listener, and throws IllegalStateException if called
 * a second time.
 */
package com.ixnerix.yst.weight.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;

public class SearchFriendView_ViewBinding implements Unbinder {
    public SearchFriendView target;

    /**
     * The view carrying the click listener, held so unbind can detach it.
     */
    public View addClickView;

    @UiThread
    public SearchFriendView_ViewBinding(final SearchFriendView target, View source) {
        this.target = target;

        target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_vsf_avatar, "field 'rivAvatar'", SimpleDraweeView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_vsf_name, "field 'tvName'", TextView.class);
        // The view is fetched as a plain View first so a missing id reports both the field and the
        // method, then cast to ImageView.
        View view = Utils.findRequiredView(source, R.id.iv_vsf_add, "field 'ivAdd' and method 'onClick'");
        target.ivAdd = Utils.castView(view, R.id.iv_vsf_add, "field 'ivAdd'", ImageView.class);
        addClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.tvHad = Utils.findRequiredViewAsType(source, R.id.tv_vsf_had, "field 'tvHad'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchFriendView target = this.target;
        // Clearing target first is what makes a repeated unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rivAvatar = null;
        target.tvName = null;
        target.ivAdd = null;
        target.tvHad = null;

        // Removing the listener drops the anonymous listener's reference to target, which would
        // otherwise stay reachable from the image.
        addClickView.setOnClickListener(null);
        addClickView = null;
    }
}
