/*
 * Keeps pages in a list used as a stack: the constructor seeds the first page, addFragment pushes
 * and removeLastFragment pops, never below one page. Each change calls notifyDataSetChanged.
 * getItemPosition looks fragments up in the list, so kept pages keep their index while removed
 * ones report POSITION_NONE and are destroyed.
 */
package com.ixnerix.yst.ui.adapter.message;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发选择页：页面按栈管理，addFragment 压入新页，removeLastFragment 返回上一页。
 */
public class TranpondVpAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public TranpondVpAdapter(FragmentManager fm, Fragment first) {
        // Only the visible page is resumed; off-screen pages stay at a lower lifecycle state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments.add(first);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * 移除最后一页（至少保留第一页）
     */
    public void removeLastFragment() {
        if (fragments.size() > 1) {
            fragments.remove(fragments.size() - 1);
            notifyDataSetChanged();
        }
    }
}
