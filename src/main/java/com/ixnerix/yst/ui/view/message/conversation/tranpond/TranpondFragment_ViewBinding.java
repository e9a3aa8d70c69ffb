/*
 * Connects TranpondFragment's three view fields to views in its inflated layout and releases them
 * on unbind, which may run only once.
 */
package com.ixnerix.yst.ui.view.message.conversation.tranpond;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.listview.ContactsEditListView;

import yst.vodjk.library.weight.refresh.MaterialRefreshLayout;

public class TranpondFragment_ViewBinding implements Unbinder {
  public TranpondFragment target;

  /**
   * Each lookup throws if the id is absent from source or the view has another type, so the
   * fragment's layout must contain all three views.
   */
  @UiThread
  public TranpondFragment_ViewBinding(TranpondFragment target, View source) {
    this.target = target;

    target.lvContacts = Utils.findRequiredViewAsType(source, R.id.lv_tranpond_contacts, "field 'lvContacts'", ContactsEditListView.class);
    target.mrlRefresh = Utils.findRequiredViewAsType(source, R.id.mrl_tranpond_refresh, "field 'mrlRefresh'", MaterialRefreshLayout.class);
    target.msvStateView = Utils.findRequiredViewAsType(source, R.id.msv_tranpond_statview, "field 'msvStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranpondFragment target = this.target;
    // target is cleared before the fields are set to null, so the binding stops referring to the
    // fragment and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContacts = null;
    target.mrlRefresh = null;
    target.msvStateView = null;
  }
}
