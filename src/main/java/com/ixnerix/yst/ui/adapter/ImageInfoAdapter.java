/*
 * Supplies a ViewPager with one zoomable PhotoView per medicine, loading each medicine's full
 * image with Glide. Pages are built in instantiateItem and removed in destroyItem; the view itself
 * is the page key, which isViewFromObject compares by identity. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged rebuilds every page, so edits to the list from getMedicines
 * show after a notify.
 */
package com.ixnerix.yst.ui.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.medicine.MedicineEntity;

import java.util.List;

import yst.vodjk.library.photoview.PhotoView;

/**
 * 图片信息查看器
 */
public class ImageInfoAdapter extends PagerAdapter {
    private List<MedicineEntity> medicines;
    private Activity activity;
    /**
     * When true, every load bypasses both Glide's memory cache and its disk cache, so the image is
     * fetched again each time a page is created.
     */
    private boolean skipDiskCache;

    public ImageInfoAdapter(List<MedicineEntity> medicines, Activity activity, boolean skipDiskCache) {
        this.medicines = medicines;
        this.activity = activity;
        this.skipDiskCache = skipDiskCache;
    }

    @Override
    public int getCount() {
        return medicines.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        String url = medicines.get(position).getImage();
        if (skipDiskCache) {
            Glide.with(activity).load(url).placeholder(R.mipmap.bg_default_slide).error(R.mipmap.bg_default_fail2).dontAnimate().fitCenter().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(photoView);
        } else {
            Glide.with(activity).load(url).placeholder(R.mipmap.bg_default_slide).error(R.mipmap.bg_default_fail2).dontAnimate().fitCenter().into(photoView);
        }

        // Each page fills the pager in both width and height.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    /**
     * Returns the same list the adapter reads, so callers can edit it and then call
     * notifyDataSetChanged.
     */
    public List<MedicineEntity> getMedicines() {
        return medicines;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
