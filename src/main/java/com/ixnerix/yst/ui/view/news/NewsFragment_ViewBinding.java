/*
 * Connects NewsFragment's three view fields to views found by id in the inflated layout, using
 * Butter Knife's required lookups, which fail with the given field description when a view is
 * missing or of another type. unbind clears those fields and its own fragment reference, so a
 * second call throws IllegalStateException.
 */
package com.ixnerix.yst.ui.view.news;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.MultiStateView;

import yst.vodjk.library.weight.refresh.MaterialRefreshLayout;

public class NewsFragment_ViewBinding implements Unbinder {
  public NewsFragment fragment;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment fragment, View source) {
    this.fragment = fragment;

    fragment.recyclerview = Utils.findRequiredViewAsType(source, R.id.recycle_news, "field 'recyclerview'", RecyclerView.class);
    fragment.mrlRefreshNews = Utils.findRequiredViewAsType(source, R.id.mrl_news_refresh_news, "field 'mrlRefreshNews'", MaterialRefreshLayout.class);
    fragment.msvStateNews = Utils.findRequiredViewAsType(source, R.id.msv_news_stateNews, "field 'msvStateNews'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.recyclerview = null;
    fragment.mrlRefreshNews = null;
    fragment.msvStateNews = null;
  }
}
