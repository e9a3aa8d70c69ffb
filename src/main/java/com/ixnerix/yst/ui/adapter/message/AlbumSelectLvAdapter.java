/*
 * Binds album entries into list rows for the album picker. Each row shows the album name, its
 * photo count with a unit suffix, a selected marker when the album is the current one, and the
 * album's first picture as the thumbnail.
 */
package com.ixnerix.yst.ui.adapter.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.message.AlbumEntity;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

public class AlbumSelectLvAdapter extends AdapterBase<AlbumEntity> {

    public AlbumSelectLvAdapter(Context context, List<AlbumEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convertView(ViewHolder holder, AlbumEntity item) {
        if (item == null) {
            return;
        }
        holder.setText(R.id.tv_pp_album_name1, item.getName());
        holder.setText(R.id.tv_pp_album_num, item.getPhotoNum() + "张");
        holder.setVisible(R.id.iv_album_selected, item.isCurrent());
        ImageView iv = holder.getView(R.id.iv_album_pic);
        Bitmap bitmap = item.getFirstPic();
        // A null first picture clears the ImageView, so a recycled row does not keep the image
        // it last showed.
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else {
            iv.setImageDrawable(null);
        }
    }
}
