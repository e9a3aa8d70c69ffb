/*
 * Connects TabMessageNewFragment's four view fields to the views of its inflated layout. The
 * constructor looks each one up by id in source and assigns it, and unbind releases them and may
 * run only once per binding.
 */
package com.ixnerix.yst.ui.view.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.MultiStateView;

import yst.vodjk.library.weight.refresh.MaterialRefreshLayout;

public class TabMessageNewFragment_ViewBinding implements Unbinder {
  public TabMessageNewFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing from source or the view has another type, so
   * the layout must contain all four views.
   */
  @UiThread
  public TabMessageNewFragment_ViewBinding(TabMessageNewFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recycle_news, "field 'recyclerview'", RecyclerView.class);
    target.mrlRefreshNews = Utils.findRequiredViewAsType(source, R.id.mrl_news_refresh_news, "field 'mrlRefreshNews'", MaterialRefreshLayout.class);
    target.msvStateNews = Utils.findRequiredViewAsType(source, R.id.msv_news_stateNews, "field 'msvStateNews'", MultiStateView.class);
    target.llt_msg_top = Utils.findRequiredViewAsType(source, R.id.llt_msg_top, "field 'llt_msg_top'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMessageNewFragment target = this.target;
    // A second unbind throws; target is cleared before the fields, so the binding no longer holds
    // the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.mrlRefreshNews = null;
    target.msvStateNews = null;
    target.llt_msg_top = null;
  }
}
