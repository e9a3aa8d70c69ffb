/*
 * Stand-in for SmartTabLayoutView, which no served smarttablayout version holds: the served
 * SmartTabLayout (2.0.0) with what the app's tab bars use besides. setTitleData gives the length of
 * each title, and tabs that share the bar's width (distributeEvenly) get shares in proportion to
 * them. setViewPager(List) makes the tabs from a list of titles instead of a ViewPager: the titles
 * are put in a pager of their own that is never shown, and SmartTabLayout follows it as it would a
 * real one, so a tap on a tab tells the OnTabClickListener and moves the indicator to that tab.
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
     * The length in characters of each title, in tab order.
     */
    public void setTitleData(List<Integer> titleData) {
        this.titleData = titleData;
        applyTitleData();
    }

    /**
     * Moves the indicator, and the pager the bar follows, to the tab at position, as a tap on that
     * tab would.
     */
    public void setonCurrentIndicator(int position) {
        View tab = getTabAt(position);
        if (tab != null) {
            tab.performClick();
        }
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        applyTitleData();
    }

    /**
     * Makes one tab per title.
     */
    public void setViewPager(List<String> titles) {
        final List<String> pages = new ArrayList<>(titles);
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

    private void applyTitleData() {
        if (titleData == null) {
            return;
        }
        int count = Math.min(tabStrip.getChildCount(), titleData.size());
        for (int i = 0; i < count; i++) {
            View tab = tabStrip.getChildAt(i);
            ViewGroup.LayoutParams params = tab.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) params).weight > 0) {
                ((LinearLayout.LayoutParams) params).weight = titleData.get(i);
                tab.setLayoutParams(params);
            }
        }
    }

    /**
     * Makes the tab at position of the strip; titleData holds the titles of all tabs.
     */
    public interface TabProvider extends SmartTabLayout.TabProvider {

        View createTabView(ViewGroup container, int position, List<String> titleData);

        @Override
        default View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                titles.add(String.valueOf(adapter.getPageTitle(i)));
            }
            return createTabView(container, position, titles);
        }
    }

    public interface OnTabClickListener extends SmartTabLayout.OnTabClickListener {
    }
}
