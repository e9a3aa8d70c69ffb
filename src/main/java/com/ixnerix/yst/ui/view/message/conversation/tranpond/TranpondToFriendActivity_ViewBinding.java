/*
 * Binds TranpondToFriendActivity's view fields and the title confirm button's click to views found
 * in a source view, and clears them again in unbind. The constructor looks up each view by id and
 * casts it to the field type; Butter Knife's required lookups throw when an id is missing from the
 * layout. The confirm button is kept in clickView so that unbind can detach its listener. unbind
 * must be called once, after which the activity's fields are null.
 */
package com.ixnerix.yst.ui.view.message.conversation.tranpond;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.ToolbarView;

import yst.ixnerix.library.weight.CustomNotSmoothViewPager;

public class TranpondToFriendActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, which marks the binding as already cleared.
   */
  public TranpondToFriendActivity target;

  /**
   * The confirm button is kept only so unbind can remove its listener.
   */
  public View clickView;

  @UiThread
  public TranpondToFriendActivity_ViewBinding(final TranpondToFriendActivity target, View source) {
    this.target = target;

    View view;
    target.lvAvatars = Utils.findRequiredViewAsType(source, R.id.lv_tranpond_avatars, "field 'lvAvatars'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarView.class);
    target.pgbarWait = Utils.findRequiredViewAsType(source, R.id.pgbar_tranpond_wait, "field 'pgbarWait'", ProgressBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_tranpond_search, "field 'etSearch'", EditText.class);
    target.cvpContainer = Utils.findRequiredViewAsType(source, R.id.cvp_tranpond_container, "field 'cvpContainer'", CustomNotSmoothViewPager.class);
    target.fltContent = Utils.findRequiredViewAsType(source, R.id.flt_tranpond_content, "field 'fltContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_title_confirm, "method 'onClick'");
    clickView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession before passing one to
    // the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TranpondToFriendActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvAvatars = null;
    target.toolbar = null;
    target.pgbarWait = null;
    target.etSearch = null;
    target.cvpContainer = null;
    target.fltContent = null;

    // The listener is removed so the button no longer holds a reference to the activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
