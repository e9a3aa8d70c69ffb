/*
 * Pages through message pictures in a ViewPager, one PhotoView per picture loaded from its
 * original URL. Every load skips Glide's memory and disk caches, so each time a page is created
 * the image is fetched again. Pages are keyed by the view itself and getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds all pages.
 */
package com.ixnerix.yst.ui.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.message.PictureEntity;

import java.util.List;

import yst.vodjk.library.photoview.PhotoView;

/**
 * 图片信息查看器
 */
public class PicturePreviewAdapter extends PagerAdapter {
    private List<PictureEntity> pictures;
    private Activity activity;

    public PicturePreviewAdapter(List<PictureEntity> pictures, Activity activity) {
        this.pictures = pictures;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        String url = pictures.get(position).getCompressed();
        Glide.with(activity).load(url)
                .placeholder(R.mipmap.icon_album_default)
                .error(R.mipmap.icon_album_default)
                .dontAnimate().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView);
        // Unlike ImageInfoAdapter, each page wraps its content instead of filling the pager.
        container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return photoView;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView that instantiateItem returned for this page, so removing it
        // undoes that addView.
        container.removeView((View) object);
    }
}
