/*
 * Binds place entries into the location picker list: name, address, and a selected marker driven
 * by isSelected. The first row, when it is not a search result, hides its address and shows the
 * current-location label only for the current location. Every other row shows the address and
 * hides that label.
 */
package com.ixnerix.yst.ui.adapter.message;

import android.content.Context;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.message.LocationEntity;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

public class LocationPoiAdapter extends AdapterBase<LocationEntity> {



    public LocationPoiAdapter(Context context, List<LocationEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convertView(ViewHolder holder, LocationEntity item) {

        if (item == null) {
            return;
        }
        holder.setText(R.id.tv_loca_name, item.getName());

        holder.setText(R.id.tv_loca_location, item.getAddress());
        // The label is reset first so a recycled row cannot carry it over; the branches below then
        // set it again explicitly.
        holder.setVisible(R.id.tv_loca_current, false);
        if (item.isSelected()) {
            holder.setShown(R.id.iv_loca_selected,true);
        } else {
            holder.setShown(R.id.iv_loca_selected,false);
        }
        if (holder.getPosition() == 0 && !item.isFromReuslt()) {
            holder.setVisible(R.id.tv_loca_location, false);

            // first row (not from a search) hides the address line
            if (item.isCurrentLocation()) {
                holder.setVisible(R.id.tv_loca_current, true);
            } else {
                holder.setVisible(R.id.tv_loca_current, false);
            }
        } else {
            holder.setVisible(R.id.tv_loca_current, false);
            holder.setVisible(R.id.tv_loca_location, true);
        }
    }
}
