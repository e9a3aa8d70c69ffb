/*
 * Row holder that finds child views by id, caches them, and offers chained setters for text and
 * images.
 */
package com.ixnerix.yst.ui.adapter.recycleview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import yst.vodjk.library.utils.fresco.ImageLoader;

public class RecycleViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View rootView;
    private SparseArray<View> viewCache;
    private int position;


    /**
     * Leaves viewCache and rootView unset, so findView and the setters work only on holders built
     * with the two-argument constructor.
     */
    public RecycleViewHolder(View itemView) {
        super(itemView);
    }

    public RecycleViewHolder(Context context, View itemView) {
        super(itemView);
        itemView.setTag(this);
        this.context = context;
        this.viewCache = new SparseArray<>();

        this.rootView = itemView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The first lookup of an id searches the row with findViewById and stores the result; later
     * calls read the cache. The cast to T is unchecked, so asking for the wrong view type fails at
     * the caller.
     */
    public <T extends View> T findView(int viewId) {

        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return (T) view;
    }


    public RecycleViewHolder setText2(int viewId, String text) {
        ((TextView) findView(viewId)).setText(text);

        return this;
    }

    /**
     * A null or empty url shows the replaceid resource instead of loading an image.
     */
    public RecycleViewHolder setImage(int viewId, String url,int replaceid) {

        SimpleDraweeView imageView = findView(viewId);

        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(imageView, url);
        } else {
            imageView.setImageResource(replaceid);
        }
        return this;
    }
}
