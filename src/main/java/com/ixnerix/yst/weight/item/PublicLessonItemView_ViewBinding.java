/*
 * ButterKnife binding for PublicLessonItemView. The constructor finds each required view by id in
 * the source and assigns it to the matching public field of the target, and unbind clears those
 * fields. findRequiredViewAsType throws if an id is missing or the view has a different type, and
 * the quoted field name appears in that error. unbind works once only: a second call finds target
 * null and throws IllegalStateException.
 */
package com.ixnerix.yst.weight.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.listview.CategoryGridView;

public class PublicLessonItemView_ViewBinding implements Unbinder {
    public PublicLessonItemView target;

    @UiThread
    public PublicLessonItemView_ViewBinding(PublicLessonItemView target, View source) {
        this.target = target;

        target.mGvSecondCategories = Utils.findRequiredViewAsType(source, R.id.gv_vpi_second_category, "field 'mGvSecondCategories'", CategoryGridView.class);
        target.lltVpiFirstCategory = Utils.findRequiredViewAsType(source, R.id.llt_vpi_first_category, "field 'lltVpiFirstCategory'", LinearLayout.class);
        target.mTvFirstCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_vpi_title, "field 'mTvFirstCategoryName'", TextView.class);
        target.mTvFirstCategoryMore = Utils.findRequiredViewAsType(source, R.id.tv_vpi_more, "field 'mTvFirstCategoryMore'", TextView.class);
        // mVSpace is declared as a plain View, so only its presence is checked, not its type.
        target.mVSpace = Utils.findRequiredView(source, R.id.v_vpi_space, "field 'mVSpace'");
    }

    @CallSuper
    @Override
    public void unbind() {
        PublicLessonItemView target = this.target;
        // Clearing target first is what makes a repeated unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGvSecondCategories = null;
        target.lltVpiFirstCategory = null;
        target.mTvFirstCategoryName = null;
        target.mTvFirstCategoryMore = null;
        target.mVSpace = null;
    }
}
