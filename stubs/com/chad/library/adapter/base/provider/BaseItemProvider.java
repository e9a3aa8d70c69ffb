/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry here serves:
 * draws the rows of one view type of a MultipleItemRvAdapter.
 */
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;
    public List<T> mData;

    /**
     * The view type whose rows this provider draws.
     */
    public abstract int viewType();

    /**
     * The layout of one row.
     */
    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /**
     * A tap on a row; does nothing unless overridden.
     */
    public void onClick(V helper, T data, int position) {
    }
}
