/*
 * Stand-in for SmartTabLayoutView, which no served smarttablayout version holds: a SmartTabLayout
 * (served, 2.0.0) whose tabs come from a list of titles instead of a ViewPager. The titles are
 * put in a pager of their own that is never shown; SmartTabLayout follows it as it would a real
 * one, so a tap on a tab tells the OnTabClickListener and moves the indicator to that tab.
 */
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class SmartTabLayoutView extends SmartTabLayout {

    private List<String> titles = new ArrayList<>();
    private List<Integer> titleData;

    public SmartTabLayoutView(Context context) {
        super(context);
    }

    public SmartTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTabLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The length in characters of each title; the tabs share the strip's width in proportion to
     * them.
     */
    public void setTitleData(List<Integer> titleData) {
        this.titleData = titleData;
    }

    public void setCustomTabView(final TabProvider provider) {
        super.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tab = provider.createTabView(container, position, titles);
                if (titleData != null && position < titleData.size()) {
                    tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, titleData.get(position)));
                }
                return tab;
            }
        });
    }

    /**
     * Makes one tab per title.
     */
    public void setViewPager(List<String> titles) {
        this.titles = new ArrayList<>(titles);
        final List<String> pages = this.titles;
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        setViewPager(pager);
    }

    /**
     * Makes the tab at position of the strip, from the titles given to setViewPager.
     */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, List<String> titleData);
    }

    public interface OnTabClickListener extends SmartTabLayout.OnTabClickListener {
    }
}
