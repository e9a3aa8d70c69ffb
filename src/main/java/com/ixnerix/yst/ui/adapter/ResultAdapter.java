/*
 * Binds a search result row: the title, and an icon whose visibility follows item.isShowIcon().
 * Visibility is set both ways on every bind, so a recycled row never keeps another result's icon.
 */
package com.ixnerix.yst.ui.adapter;

import android.content.Context;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.SearchResultEntity;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

/**
 * 搜索结果条目：标题，来源为企业时显示企业图标。
 */
public class ResultAdapter extends AdapterBase<SearchResultEntity> {

    public ResultAdapter(Context context, List<SearchResultEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convertView(ViewHolder holder, SearchResultEntity item) {
        holder.setText(R.id.tv_asa_title, item.getTitle());
        holder.setVisible(R.id.iv_asa_icon, item.isShowIcon());
    }
}
