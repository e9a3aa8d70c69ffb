/*
 * Binds HybridActivity's layout. The constructor fills seven view fields on the activity by id and
 * wires the toolbar text button to target.onClick through a debouncing listener, keeping that
 * button in clickView. unbind reverses both steps: it nulls the fields, detaches the listener, and
 * throws if it runs a second time.
 */
package com.ixnerix.yst.ui.view.company.hybrid;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.CustomWebView;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.ToolbarView;

public class HybridActivity_ViewBinding implements Unbinder {
  public HybridActivity target;

  /**
   * Kept only so unbind can reach the button whose listener it must remove.
   */
  public View clickView;

  @UiThread
  public HybridActivity_ViewBinding(final HybridActivity target, View source) {
    this.target = target;

    View view;
    target.wvDetail = Utils.findRequiredViewAsType(source, R.id.wv_notice_detail, "field 'wvDetail'", CustomWebView.class);
    target.msvStateView = Utils.findRequiredViewAsType(source, R.id.msv_notice_state, "field 'msvStateView'", MultiStateView.class);
    target.pgWait = Utils.findRequiredViewAsType(source, R.id.pgbar_loading, "field 'pgWait'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_notice_state, "field 'tvState'", TextView.class);
    target.lltState = Utils.findRequiredViewAsType(source, R.id.llt_notice_state, "field 'lltState'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.llt_notice_content, "field 'contentLayout'", LinearLayout.class);
    // Bound only for its click. This throws if the layout lacks toolbar_txt_btn.
    view = Utils.findRequiredView(source, R.id.toolbar_txt_btn, "method 'onClick'");
    clickView = view;
    // The debouncing wrapper lets one click through and drops further clicks that arrive before
    // the main thread has moved on, so a double tap calls onClick once.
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
    HybridActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvDetail = null;
    target.msvStateView = null;
    target.pgWait = null;
    target.toolbar = null;
    target.tvState = null;
    target.lltState = null;
    target.contentLayout = null;

    // The anonymous listener holds target, so leaving it set would keep the activity reachable
    // from the button after unbind.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
