/*
 * Binds search-result places into rows with name and address. It never shows the current-location
 * label and marks only the first row as selected.
 */
package com.ixnerix.yst.ui.adapter.message;

import android.content.Context;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.message.LocationEntity;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

public class LocationSearchResultAdapter extends AdapterBase<LocationEntity> {



    public LocationSearchResultAdapter(Context context, List<LocationEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convertView(ViewHolder holder, LocationEntity item) {

        if (item == null) {
            return;
        }
        holder.setText(R.id.tv_loca_name, item.getName());

        holder.setText(R.id.tv_loca_location, item.getAddress());
        holder.setVisible(R.id.tv_loca_current, false);

        // Selection follows position alone, ignoring the entry's own state: row 0 is always marked
        // and every other row cleared.
        if (holder.getPosition() == 0) {
            holder.setShown(R.id.iv_loca_selected,true);
        } else {
            holder.setShown(R.id.iv_loca_selected,false);
        }
    }
}
