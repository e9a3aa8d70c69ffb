package com.ixnerix.yst.ui.view.news;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What a finger taps to reach a shown text: the row, cell or tab that holds it. */
public class Taps {
    /** The clickable view, or the list row, that holds the shown text under root. */
    public static View row(View root, String text) {
        View v = Touch.text(root, text);
        while (!v.isClickable() && v.getParent() instanceof View
                && !(v.getParent() instanceof AdapterView) && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The main tabs, opened after login. */
    public static ActivityController<MainActivity> mainTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.Companion.getFromLoginKey(), true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The page of the main tabs that a tap on its label shows. */
    public static View tab(MainActivity main, int label, Class<? extends Fragment> page) {
        Touch.tap(row(main.getWindow().getDecorView(), main.getString(label)));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** The discover tab (资讯), once its groups show. */
    public static View discoverTab() {
        View groups = tab(mainTabs().get(), R.string.tab_news, TabNewsFragment.class);
        Idle.until(() -> Touch.shows(groups, "推广课程"));
        return groups;
    }

    /** The page a pager of fragment pages shows. */
    public static View currentPage(ViewPager pager) {
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()).getView();
    }
}
