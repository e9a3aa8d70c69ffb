/*
 * Returns POSITION_NONE from getItemPosition for every page. The pager therefore treats all pages
 * as changed on each notifyDataSetChanged and rebuilds them instead of keeping their positions.
 */
package com.ixnerix.yst.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 页签 + ViewPager 的 Fragment 适配器。notifyDataSetChanged 时各页重新挂载，页面随之刷新。
 */
public class PagerItemAdapterCustom extends FragmentPagerItemAdapter {

    public PagerItemAdapterCustom(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
