/*
 * Binds DetailDocumentActivity's six view fields to the views in source by id and type; the
 * constructor throws if any id is missing or belongs to a view of another class. unbind clears the
 * same six fields and the target reference so the activity stops holding its views, and a second
 * call throws IllegalStateException. No listeners are registered here, so nothing else needs
 * detaching.
 */
package com.ixnerix.yst.ui.view.lessons.train;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.ToolbarView;

public class DetailDocumentActivity_ViewBinding implements Unbinder {
  public DetailDocumentActivity target;

  @UiThread
  public DetailDocumentActivity_ViewBinding(DetailDocumentActivity target, View source) {
    this.target = target;

    target.msvStateView = Utils.findRequiredViewAsType(source, R.id.msv_docu_state_view, "field 'msvStateView'", MultiStateView.class);
    // The PDFView is looked up by its library class, so the layout must declare that type at
    // pdf_docu_lesson or the type check fails.
    target.pdfLesson = Utils.findRequiredViewAsType(source, R.id.pdf_docu_lesson, "field 'pdfLesson'", PDFView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarView.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_docu_page_num, "field 'tvPageNum'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_docu_progress, "field 'tvProgress'", TextView.class);
    target.lltProgress = Utils.findRequiredViewAsType(source, R.id.llt_docu_progress, "field 'lltProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailDocumentActivity target = this.target;
    // Nulling target right after this check is what makes any later call land on the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msvStateView = null;
    target.pdfLesson = null;
    target.toolbar = null;
    target.tvPageNum = null;
    target.tvProgress = null;
    target.lltProgress = null;
  }
}
