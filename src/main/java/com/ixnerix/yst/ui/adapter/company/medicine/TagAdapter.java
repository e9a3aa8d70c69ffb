/*
 * Binds MedicineCategoryItem entries to tag views through AdapterBase, writing each item's name
 * into the common_shape text view, and answers the tag widget's query about which tags start out
 * selected.
 */
package com.ixnerix.yst.ui.adapter.company.medicine;

import android.content.Context;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.medicine.MedicineCategoryItem;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;
import yst.vodjk.library.weight.tag.OnInitSelectedPosition;

public class TagAdapter extends AdapterBase<MedicineCategoryItem>
        implements OnInitSelectedPosition {
    public TagAdapter(Context context, List<MedicineCategoryItem> list, int layoutID) {
        super(context, list, layoutID);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Returns false for every position, so no tag starts out selected.
        return false;
    }

    @Override
    public void convertView(ViewHolder holder, MedicineCategoryItem item) {
        holder.setText(R.id.common_shape,item.name);
    }
}
